/*
 * Gives each bbr type produced by register a sequential id taken from
 * FluxIdentifiableCounter.ENTITY_COUNTER and exposes it through MutableIdentifiable.
 */
package net.draravo.addons.flux.v1_19_2.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bbn;
import unnamed.bbr;

@Mixin(bbr.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks a type whose id was never set, such as one not returned through register.
   */
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends bbn> void flux$prepareId(
      String key,
      bbr.a<T> builder,
      CallbackInfoReturnable<bbr<T>> cir
  ) {
    bbr<T> type = cir.getReturnValue();
    // The check guards the cast below, and a type that does not implement the interface is left
    // without an id.
    if (!(type instanceof MutableIdentifiable)) {
      return;
    }

    MutableIdentifiable identifiable = (MutableIdentifiable) type;
    // getAndIncrement hands out ids in registration order. The first registered type gets the
    // counter's current value and each later type gets one more.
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
