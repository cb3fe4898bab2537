/*
 * Gives each dcx returned by register a number taken from BLOCK_ENTITY_COUNTER, so ids follow the
 * order of register calls, and exposes it through MutableIdentifiable.
 */
package net.draravo.addons.flux.v1_20_2.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.dcv;
import unnamed.dcx;

@Mixin(dcx.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 means no id has been assigned yet.
   */
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends dcv> void flux$prepareId(
      String name, dcx.b<T> factory, CallbackInfoReturnable<dcx<T>> cir
  ) {
    // The tail injection reads the value register is about to return; the cast works because this
    // mixin adds MutableIdentifiable to dcx.
    dcx<T> value = cir.getReturnValue();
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
