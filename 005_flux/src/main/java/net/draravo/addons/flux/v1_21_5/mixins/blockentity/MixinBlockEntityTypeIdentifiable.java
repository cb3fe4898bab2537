/*
 * Numbers each dyq at the tail of the static register method with the next BLOCK_ENTITY_COUNTER
 * value, so ids follow registration order. getId and setId read and write the mixed-in field.
 */
package net.draravo.addons.flux.v1_21_5.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.dno;
import unnamed.dyo;
import unnamed.dyq;

@Mixin(dyq.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {
  /**
   * Holds -1 until setId is called, which the register hook does for each type it returns.
   */
  private int flux$id = -1;

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends dyo> void flux$prepareId(
      String id,
      dyq.a<?> entityTypeBuilder,
      dno[] typeValidBlockBuilder,
      CallbackInfoReturnable<dyq<T>> cir
  ) {
    dyq<T> value = cir.getReturnValue();
    ((MutableIdentifiable) value).setId(FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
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
