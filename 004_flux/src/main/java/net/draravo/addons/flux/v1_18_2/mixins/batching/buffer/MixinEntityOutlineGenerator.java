/*
 * Makes the outline vertex consumer forward whole vertices to its delegate f, with the outline
 * color replacing the incoming one. The color is packed once at construction into flux$packedColor
 * for the VertexWriter paths. The overwritten float paths instead divide the inherited b, c, d and
 * e by 255.0F. The VertexWriter methods cast f, so f must implement VertexWriter when they are
 * called.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dtl;
import unnamed.dtq;

@Mixin(targets = "net.minecraft.client.renderer.OutlineBufferSource$EntityOutlineGenerator")
public abstract class MixinEntityOutlineGenerator extends dtl implements VertexWriter {

  @Shadow
  @Final
  private dtq f;
  @Shadow
  private double g;
  @Shadow
  private double h;
  @Shadow
  private double i;
  @Shadow
  private float j;
  @Shadow
  private float k;
  /**
   * Packed once here so the writeVertex paths never repack it per vertex.
   */
  private int flux$packedColor;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeColor(dtq delegate, int red, int green, int blue, int alpha,
      CallbackInfo ci) {
    this.flux$packedColor = ColorUtil.packABGR(red, green, blue, alpha);
  }

  /**
   * @reason Pass the whole vertex with the outline color to the delegate
   */
  @Override
  @Overwrite
  public void a(float x, float y, float z, float red, float green,
      float blue, float alpha, float u, float v, int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ) {
    // The incoming color arguments are ignored; an inherited channel of 255 becomes 1.0F.
    this.f.a(x, y, z, this.b / 255.0F,
        this.c / 255.0F, this.d / 255.0F, this.e / 255.0F,
        u, v, packedOverlay, packedLight, normalX, normalY, normalZ);
  }

  /**
   * @reason Emit the stored vertex to the delegate in a single call
   */
  @Overwrite
  public void c() {
    // Sends the stored g, h, i and j, k in one call, with overlay 0, a fixed light value and a
    // zero normal.
    this.f.a((float) this.g, (float) this.h, (float) this.i,
        this.b / 255.0F, this.c / 255.0F, this.d / 255.0F,
        this.e / 255.0F, this.j, this.k, 0, 15728880, 0.0F, 0.0F, 0.0F);
  }

  /**
   * Ignores packedColor and substitutes flux$packedColor; every other attribute passes through.
   */
  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
    ((VertexWriter) this.f).writeVertex(x, y, z, this.flux$packedColor, u, v, packedOverlay,
        packedLight, normalX, normalY, normalZ);
  }

  /**
   * Applies the same color substitution to the packed-normal variant.
   */
  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    ((VertexWriter) this.f).writeVertex(x, y, z,
        this.flux$packedColor, u, v, packedOverlay, packedLight, packedNormal);
  }

  @Override
  public void ensureBufferCapacity(int increaseAmount) {
    ((VertexWriter) this.f).ensureBufferCapacity(increaseAmount);
  }
}
