/*
 * Gives each btb returned from register a sequential id from ENTITY_COUNTER, stored in flux$id and
 * read back through getId. Types never returned from register keep -1 unless setId is called.
 */
package net.draravo.addons.flux.v1_20_5.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bsv;
import unnamed.btb;

@Mixin(btb.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  @Unique
  private int flux$id = -1;

  @Inject(method = "register", at = @At("TAIL"))
  private static <T extends bsv> void flux$prepareId(
      String registryName,
      btb.a<T> builder,
      CallbackInfoReturnable<btb<T>> cir
  ) {
    btb<T> type = cir.getReturnValue();
    // Unlike the block-entity register hook, this cast is guarded. A returned value that is null
    // or lacks the interface gets no id and consumes no counter value.
    if (type instanceof MutableIdentifiable) {
      ((MutableIdentifiable) type).setId(FluxIdentifiableCounter.ENTITY_COUNTER.getAndIncrement());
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
