/*
 * Gives each dqj created through register a sequential id from BLOCK_ENTITY_COUNTER. The id is
 * kept in an added field and exposed through MutableIdentifiable.
 */
package net.draravo.addons.flux.v1_21.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.dqh;
import unnamed.dqj;

@Mixin(dqj.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks a dqj that never passed through register.
   */
  private int flux$id = -1;

  /**
   * Runs at the tail so the return value exists; getAndIncrement hands out ids in registration
   * order, e.g. with the counter at 0, the first type gets 0 and the next gets 1.
   */
  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends dqh> void flux$prepareId(String name, dqj.b<T> factory,
      CallbackInfoReturnable<dqj<T>> cir) {
    dqj<T> value = cir.getReturnValue();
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
