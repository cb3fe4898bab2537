package net.draravo.addons.flux.v1_19_3.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bdr;
import unnamed.bdv;

@Mixin(bdv.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 means no id has been assigned yet.
   */
  private int flux$id = -1;

  /**
   * This will set the id to the entity type after it has been registered.
   *
   * @param key the name of the entity
   * @param factory the factory of the entity
   * @param cir injected callback
   * @param <T> the entity type-parameter
   */
  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends bdr> void flux$prepareId(String key, bdv.a<T> factory, CallbackInfoReturnable<bdv<T>> cir) {
    // Each type registered here gets the next value of the shared counter, so ids follow
    // registration order. The instanceof check guards the cast.
    bdv<T> type = cir.getReturnValue();
    if (type instanceof MutableIdentifiable) {
      ((MutableIdentifiable) type).setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
    }
  }

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(int id) {
    this.flux$id = id;
  }
}
