/*
 * Gives cis instances a mutable integer id in registration order. After register returns, the
 * injected hook casts the returned value to MutableIdentifiable and stores the next number from
 * BLOCK_ENTITY_COUNTER, so each later registration gets one more than the previous.
 */
package net.draravo.addons.flux.v1_17_1.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.ciq;
import unnamed.cis;

@Mixin(cis.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks an instance whose id has not been set by the register hook or setId.
   */
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends ciq> void flux$prepareId(
      String name,
      cis.b<T> factory,
      CallbackInfoReturnable<cis<T>> cir
  ) {
    // No instanceof check here, unlike the entity-type hook; the cast depends on this mixin having
    // made the value a MutableIdentifiable.
    cis<T> value = cir.getReturnValue();
    (
        (MutableIdentifiable) value
    ).setId(FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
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
