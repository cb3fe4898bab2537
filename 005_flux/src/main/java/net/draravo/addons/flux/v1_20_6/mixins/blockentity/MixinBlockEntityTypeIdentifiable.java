/*
 * Gives each dpl returned by its static register a sequential id from the shared block-entity
 * counter, stored in a field added to dpl. Ids follow registration order, and a dpl not created
 * through register keeps -1.
 */
package net.draravo.addons.flux.v1_20_6.mixins.blockentity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.dpj;
import unnamed.dpl;

@Mixin(dpl.class)
public class MixinBlockEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  @Inject(method = "register",at=@At("TAIL"))
  private static <T extends dpj> void flux$prepareId(
      String string,
      dpl.b<T> blockEntitySupplier,
      CallbackInfoReturnable<dpl<T>> cir
  ) {
    // The hook runs at TAIL, so the return value is the dpl just built. The cast relies on this
    // mixin adding MutableIdentifiable to every dpl.
    dpl<T> value = cir.getReturnValue();
    ((MutableIdentifiable)value).setId(FluxIdentifiableCounter.BLOCK_ENTITY_COUNTER.getAndIncrement());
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
