/*
 * Gives each registered type a sequential integer id from a shared counter, right after the
 * registration method returns. The id defaults to -1, so a type that never went through this
 * registration path reads as -1.
 */
package net.draravo.addons.flux.v1_21_1.mixins.blockentity;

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

  private int flux$id = -1;

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(int id) {
    this.flux$id = id;
  }

  /**
   * Runs at TAIL so the returned value already exists. The cast holds because this mixin makes dqj
   * implement MutableIdentifiable. Each call consumes one counter value, so ids rise by one in
   * registration order.
   */
  @Inject(method = "register",
      at = @At("TAIL")
  )
  private static <T extends dqh> void flux$prepareId(
      String name,
      dqj.b<T> factory,
      CallbackInfoReturnable<dqj<T>> cir
  ) {
    dqj<T> value = cir.getReturnValue();
    ((MutableIdentifiable) value).setId(FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
  }
}
