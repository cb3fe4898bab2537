/*
 * Gives each EntityType an integer id. After the static register method returns a new type, that
 * type's id is set from a shared entity counter. Types that never pass through register keep -1
 * unless setId is called on them.
 */
package net.draravo.addons.flux.v1_20_1.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.Entity;
import unnamed.EntityType;

@Mixin(EntityType.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {
  private int flux$id = -1;

  @Inject(
      method = "register",
      at = @At("TAIL")
  )
  private static <T extends Entity> void flux$prepareId(String name,
      EntityType.Builder<T> builder, CallbackInfoReturnable<EntityType<T>> cir) {
    EntityType<T> entityType = cir.getReturnValue();
    // The pattern match casts to the mixed-in interface. A null return value fails the check and
    // is skipped.
    if (entityType instanceof MutableIdentifiable identifiable) {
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
