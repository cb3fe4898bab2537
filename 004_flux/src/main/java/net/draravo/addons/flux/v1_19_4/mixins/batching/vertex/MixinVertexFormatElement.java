/*
 * Stores, at the end of each ehk constructor, the element's type converted by PrimitiveConverter
 * and its count, and exposes both through GameVertexAttribute so the vertex format mixin can
 * describe its elements to the writer factory.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.vertex;

import net.draravo.addons.flux.core.vertex.game.GameVertexAttribute;
import net.draravo.addons.flux.v1_19_4.util.PrimitiveConverter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ehk;

@Mixin(ehk.class)
public class MixinVertexFormatElement implements GameVertexAttribute {

  private Primitive flux$primitive;
  private int flux$primitiveCount;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeData(
      int index, ehk.a type, ehk.b usage, int count, CallbackInfo ci
  ) {
    // Converted once per element here, so getPrimitive is a plain field read.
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
