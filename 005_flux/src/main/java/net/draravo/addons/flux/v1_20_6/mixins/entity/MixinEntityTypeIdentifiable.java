/*
 * Assigns each btc produced by its static register a sequential id from the entity counter, held
 * in a field added to btc. Types not created through register keep -1.
 */
package net.draravo.addons.flux.v1_20_6.mixins.entity;

import net.draravo.addons.flux.api.FluxIdentifiableCounter;
import net.draravo.addons.flux.core.util.MutableIdentifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.bsw;
import unnamed.btc;

@Mixin(btc.class)
public class MixinEntityTypeIdentifiable implements MutableIdentifiable {

  private int flux$id = -1;

  @Inject(method = "register",at=@At("TAIL"))
  private static <T extends bsw> void flux$prepareId(
      String string,
      btc.a<T> builder,
      CallbackInfoReturnable<btc<T>> cir
  ) {
    btc<T> type = cir.getReturnValue();
    // The instanceof check skips assignment, rather than throwing, when the returned value lacks
    // the interface. The counter advances only when an id is actually assigned, so ids stay
    // consecutive.
    if(type instanceof  MutableIdentifiable identifiable) {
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
