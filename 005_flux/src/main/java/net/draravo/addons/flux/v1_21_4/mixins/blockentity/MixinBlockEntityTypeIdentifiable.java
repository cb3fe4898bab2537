/*
 * Gives each `duc` a sequential id from `FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER` as soon as
 * the static `register` method returns it. The id is read and written through
 * `MutableIdentifiable`.
 */
package net.draravo.addons.flux.v1_21_4.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.djn;
import unnamed.dua;
import unnamed.duc;

@Mixin(duc.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 marks an instance that has not had an id assigned, such as one made outside `register`
   * whose setId was never called.
   */
  @Unique
  private int flux$id = -1;

  @SuppressWarnings("MixinAnnotationTarget")
  @Inject(method = "register", at = @At(value = "TAIL"))
  private static <T extends dua> void flux$prepareId(
      String registryName,
      duc.a<? extends T> entity,
      djn[] blocks,
      CallbackInfoReturnable<duc<T>> cir) {

    // At TAIL the return value is the registered instance, and the cast holds because this mixin
    // makes every `duc` a `MutableIdentifiable`. Ids follow registration order: the first call
    // takes the counter's current value and each later call gets one more.
    duc<T> value = cir.getReturnValue();
    MutableIdentifiable identifiable = ((MutableIdentifiable) value);
    identifiable.setId(FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
  }

  @Override
  public int getId() {
    return this.flux$id;
  }

  @Override
  public void setId(final int id) {
    this.flux$id = id;
  }
}
