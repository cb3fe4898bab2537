/*
 * Numbers each registered type from its own shared counter once the register method returns,
 * following the same pattern as the block-entity type ids. The id is -1 until it is set.
 */
package net.draravo.addons.flux.v1_21_1.mixins.entity;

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

  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(int id) {
    this.flux$id = id;
  }

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends bsr> void flux$prepareId(
          String name,
          bsx.a<T> builder,
          CallbackInfoReturnable<bsx<T>> cir
          ) {
    bsx<T> type = cir.getReturnValue();
    // The pattern match means a return value that does not implement MutableIdentifiable,
    // including null, is skipped instead of throwing ClassCastException. No counter value is
    // consumed for it.
    if (type instanceof MutableIdentifiable identifiable) {
      identifiable.setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
    }
  }
}
