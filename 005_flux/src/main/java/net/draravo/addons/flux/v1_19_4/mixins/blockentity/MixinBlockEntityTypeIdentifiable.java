/*
 * Gives each czg returned by the static register method the next value of BLOCK_ENTITY_COUNTER,
 * kept in the flux$id field this mixin adds. Ids follow registration order, and a type that never
 * passes through register keeps -1.
 */
package net.draravo.addons.flux.v1_19_4.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.cze;
import unnamed.czg;

@Mixin(czg.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends cze> void flux$prepareId(
      String blockEntityName,
      czg.b<T> builder,
      CallbackInfoReturnable<czg<T>> callbackInfo
  ) {
    // At TAIL the return value is already set; the cast works because this mixin makes czg
    // implement MutableIdentifiable.
    czg<T> blockEntityType = callbackInfo.getReturnValue();
    ((MutableIdentifiable) blockEntityType).setId(
        FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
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
