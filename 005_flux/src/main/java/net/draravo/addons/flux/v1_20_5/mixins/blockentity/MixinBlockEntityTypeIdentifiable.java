/*
 * Gives each dpk returned from register a sequential int id taken from BLOCK_ENTITY_COUNTER. The
 * hook runs at the tail of register and stores the id through setId on the returned instance.
 * Instances never returned from register keep -1 unless setId is called.
 */
package net.draravo.addons.flux.v1_20_5.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.dpi;
import unnamed.dpk;

@Mixin(dpk.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks an instance that has not been given an id.
   */
  @Unique
  private int flux$id = -1;

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends dpi> void flux$prepareId(
      String registryName,
      dpk.b<T> factory,
      CallbackInfoReturnable<dpk<T>> cir
  ) {
    // getAndIncrement hands out the current value and advances the counter. The first registered
    // type gets the counter's starting value and each later one gets the next.
    dpk<T> value = cir.getReturnValue();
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
