/*
 * Numbers atk instances in registration order. The TAIL hook on register takes the returned value
 * and, if it is a MutableIdentifiable, gives it the next ENTITY_COUNTER value.
 */
package net.draravo.addons.flux.v1_17_1.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.atg;
import unnamed.atk;

@Mixin(atk.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 until the register hook or another setId call stores an id.
   */
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends atg> void flux$prepareId(
      String key,
      atk.a<T> function,
      CallbackInfoReturnable<atk<T>> cir) {
    atk<T> value = cir.getReturnValue();
    // A value that is not MutableIdentifiable is skipped and takes no counter value, so the
    // counter advances only for values that receive an id.
    if (value instanceof MutableIdentifiable identifiable) {
      identifiable.setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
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
