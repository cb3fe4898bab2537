/*
 * Tags each bfl returned by the static register method with the next ENTITY_COUNTER value, kept in
 * the flux$id field this mixin adds. Unlike the block-entity version, it checks instanceof
 * MutableIdentifiable before casting, so a returned object lacking the interface is skipped and
 * gets no id. Ids follow registration order, and types never registered keep -1.
 */
package net.draravo.addons.flux.v1_19_4.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bfh;
import unnamed.bfl;

@Mixin(bfl.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends bfh> void flux$prepareId(
      String entityName,
      bfl.a<T> builder,
      CallbackInfoReturnable<bfl<T>> callbackInfo
  ) {
    bfl<T> entityType = callbackInfo.getReturnValue();
    if (entityType instanceof MutableIdentifiable) {
      ((MutableIdentifiable) entityType).setId(
          FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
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
