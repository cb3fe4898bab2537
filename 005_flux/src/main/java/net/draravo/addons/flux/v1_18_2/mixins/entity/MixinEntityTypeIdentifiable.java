/*
 * Gives each instance of the mixed-in class a mutable integer id and assigns it when the static
 * register method returns. The hook takes the returned instance and, if it implements
 * MutableIdentifiable, sets its id from the shared ENTITY_COUNTER. Ids therefore follow the order
 * of register calls, and an instance never returned by register keeps -1.
 */
package net.draravo.addons.flux.v1_18_2.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.axk;
import unnamed.axo;

@Mixin(axo.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  /**
   * {@inheritDoc}
   */
  @Override
  public int getId() {
    return this.flux$id;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setId(final int id) {
    this.flux$id = id;
  }

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends axk> void flux$prepareId(
      String key, axo.a<T> builder, CallbackInfoReturnable<axo<T>> cir) {
    axo<T> type = cir.getReturnValue();
    // instanceof is false for a null return, so a null result consumes no counter value.
    if (type instanceof MutableIdentifiable) {
      MutableIdentifiable identifiable = (MutableIdentifiable) type;
      identifiable.setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
    }
  }
}
