/*
 * Numbers each bxn returned by the register(String, builder) overload with the next ENTITY_COUNTER
 * value, so types follow registration order.
 */
package net.draravo.addons.flux.v1_21_5.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bxe;
import unnamed.bxn;

@Mixin(bxn.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {
  /**
   * Holds -1 until the register hook calls setId.
   */
  private int flux$id = -1;

  @Inject(method = "register(Ljava/lang/String;Lnet/minecraft/world/entity/EntityType$Builder;)Lnet/minecraft/world/entity/EntityType;",
      at = @At("TAIL"))
  private static <T extends bxe> void flux$prepareId(
      String id,
      bxn.a<T> entityTypeBuilder,
      CallbackInfoReturnable<bxn<T>> cir
  ) {
    bxn<T> type = cir.getReturnValue();
    // instanceof is false for null or for a type without the interface. Such a value is left
    // unnumbered and does not use up a counter value.
    if (type instanceof MutableIdentifiable identifiable) {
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
