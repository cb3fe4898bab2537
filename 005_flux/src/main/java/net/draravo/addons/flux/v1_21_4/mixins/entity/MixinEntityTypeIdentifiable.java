/*
 * Assigns each `but` a sequential id from `FluxIdentifiableCounter.ENTITY_COUNTER` when the static
 * `register` overload taking a String and a `but.a` returns it. The id is read and written through
 * `MutableIdentifiable`.
 */
package net.draravo.addons.flux.v1_21_4.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bum;
import unnamed.but;

@Mixin(but.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  /**
   * -1 until this hook or setId assigns a value.
   */
  @Unique
  private int flux$id = -1;

  @SuppressWarnings("MixinAnnotationTarget")
  @Inject(method = "register(Ljava/lang/String;Lnet/minecraft/world/entity/EntityType$Builder;)Lnet/minecraft/world/entity/EntityType;", at = @At(value = "TAIL"))
  private static <T extends bum> void flux$prepareId(
      String name,
      but.a<T> build,
      CallbackInfoReturnable<but<T>> cir) {

    but<T> value = cir.getReturnValue();
    // This type check comes before the cast. A return value that fails it, null included, gets no
    // id, keeps -1 and uses up no counter value.
    if(value instanceof MutableIdentifiable) {
      MutableIdentifiable identifiable = ((MutableIdentifiable) value);
      identifiable.setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
    }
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
