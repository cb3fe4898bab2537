/*
 * Records each `dqr` element's primitive type and component count at construction, so format code
 * can read them through `GameVertexAttribute`. The constructor's index and usage arguments are not
 * stored.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.vertex;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;
import net.draravo.addons.flux.v1_17_1.util.PrimitiveConverter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqr;

@Mixin(dqr.class)
public class MixinVertexFormatElement implements GameVertexAttribute {

  private Primitive flux$primitive;
  private int flux$primitiveCount;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeData(int index, dqr.a type, dqr.b usage,
      int count, CallbackInfo ci) {
    // The type is converted once here, so `getPrimitive` does no mapping on each call.
    this.flux$primitive = PrimitiveConverter.convert(type);
    this.flux$primitiveCount = count;
  }

  @Override
  public Primitive getPrimitive() {
    return this.flux$primitive;
  }

  @Override
  public int getPrimitiveCount() {
    return this.flux$primitiveCount;
  }
}
