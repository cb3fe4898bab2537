/*
 * Gives each instance of the mixed-in class an integer id that starts at -1. After the static
 * register method returns a new instance, the tail hook stores the next ENTITY_COUNTER value in
 * it, so registered instances get sequential ids in registration order. Instances that never pass
 * through register are not numbered here.
 */
package net.draravo.addons.flux.v1_21_3.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bvk;
import unnamed.bvr;

@Mixin(bvr.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  @Inject(
      method = "register(Ljava/lang/String;Lnet/minecraft/world/entity/EntityType$Builder;)Lnet/minecraft/world/entity/EntityType;",
      at = @At("TAIL")
  )
  private static <T extends bvk> void flux$prepareId(
      String name,
      bvr.a<T> builder,
      CallbackInfoReturnable<bvr<T>> cir
  ) {
    bvr<T> type = cir.getReturnValue();
    // Only a result that implements MutableIdentifiable can take an id, and anything else is left
    // unchanged.
    if (!(type instanceof MutableIdentifiable)) {
      return;
    }

    MutableIdentifiable identifiable = (MutableIdentifiable) type;
    identifiable.setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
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
