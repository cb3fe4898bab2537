/*
 * Gives each cmt created through register an id taken from BLOCK_ENTITY_COUNTER, so ids follow
 * registration order, and exposes that id through MutableIdentifiable.
 */
package net.draravo.addons.flux.v1_18_2.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.cmr;
import unnamed.cmt;

@Mixin(cmt.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * The id stays -1 for any cmt not returned from register, and until register's tail has run.
   */
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends cmr> void flux$prepareId(
      String name,
      cmt.b<T> factory,
      CallbackInfoReturnable<cmt<T>> cir) {
    cmt<T> entityType = cir.getReturnValue();
    // This cast works because this mixin makes every cmt a MutableIdentifiable.
    MutableIdentifiable mutableIdentifiable = (MutableIdentifiable) entityType;
    mutableIdentifiable.setId(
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
