/*
 * Gives each bsx returned by register a sequential id from ENTITY_COUNTER, kept in an added field
 * and exposed through MutableIdentifiable.
 */
package net.draravo.addons.flux.v1_21.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bsr;
import unnamed.bsx;

@Mixin(bsx.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks a bsx that never went through register or was passed over by the type check below.
   */
  private int flux$id = -1;

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends bsr> void flux$prepareId(String name, bsx.a<T> factory,
      CallbackInfoReturnable<bsx<T>> cir) {
    bsx<T> type = cir.getReturnValue();
    // If the returned value is not a MutableIdentifiable, the counter does not advance and no id
    // is used up; otherwise the cast below cannot fail.
    if (!(type instanceof MutableIdentifiable)) {
      return;
    }

    ((MutableIdentifiable) type).setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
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
