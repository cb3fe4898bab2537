/*
 * Replaces the two quad-emitting methods of `dyp` so that a consumer implementing `VertexWriter`
 * receives vertices with one packed ABGR color through `fastWriteVertex`. Any other consumer
 * receives four float channels through `writeVertex`. After construction, a hook moves the glyph's
 * vertical bounds `j` and `k` by the same amount. The first overwrite reads these bounds, so the
 * shift reaches every glyph quad.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.gui;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_17_1.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.d;
import unnamed.dqp;
import unnamed.dyp;
import unnamed.enq;

@Mixin(dyp.class)
public class MixinBakedGlyph {

  @Shadow
  @Final
  private float h;
  @Shadow
  @Final
  private float i;
  @Mutable
  @Shadow

  @Final
  private float j;

  @Mutable
  @Shadow
  @Final
  private float k;

  @Shadow
  @Final
  private float f;
  @Shadow
  @Final
  private float g;
  @Shadow
  @Final
  private float d;
  @Shadow
  @Final
  private float e;

  /**
   * Runs once the constructor has set `j` and `k`. Subtracting 3 from both moves the quad and
   * keeps its height: bounds 0 and 8 become -3 and 5.
   */
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$(enq normalType, enq seeThroughType, enq polygonOffsetType, float u0,
      float u1, float v0, float v1, float left, float right, float up, float down,
      CallbackInfo ci) {
    // Shift the glyph quad up by three units.
    this.k -= 3.0f;
    this.j -= 3.0f;
  }

  /**
   * @reason Optimize rendering when a {@link VertexWriter} is available.
   */
  @Overwrite
  public void a(boolean italic, float x, float y, d matrix, dqp vanillaBuffer,
      float red, float green, float blue, float alpha, int skyLight) {
    // Horizontal edges are `x` plus the offsets `h` and `i`. Vertical edges are `y` plus `j` and
    // `k`.
    float left = x + this.h;
    float right = x + this.i;
    float y0 = this.j;
    float y1 = this.k;
    float itl0 = y + y0;
    float itl1 = y + y1;
    // Italic skew shifts each edge by 1 - 0.25 times its vertical offset. With y0 = -3 and y1 = 5,
    // topSkew is 1.75 and bottomSkew is -0.25, so the y0 edge leans right. Non-italic glyphs get
    // zero skew.
    float topSkew = italic ? 1.0F - 0.25F * y0 : 0.0F;
    float bottomSkew = italic ? 1.0F - 0.25F * y1 : 0.0F;
    // Corners go (left, y0), (left, y1), (right, y1), (right, y0). The texture coordinates follow
    // the same order: `d` pairs with left, `e` with right, `f` with y0 and `g` with y1.
    float x0 = left + topSkew;
    float x1 = left + bottomSkew;
    float x2 = right + bottomSkew;
    float x3 = right + topSkew;

    // The color is packed into one int once for all four vertices, and z is 0.
    if (vanillaBuffer instanceof VertexWriter vertexWriter) {
      // The rendering method implementation inlined and adapted to work with VertexWriter.
      int color = ColorUtil.packABGR(red, green, blue, alpha);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, x0, itl0, 0, color, this.d,
          this.f, skyLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, x1, itl1, 0, color, this.d,
          this.g, skyLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, x2, itl1, 0, color, this.e,
          this.g, skyLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, x3, itl0, 0, color, this.e,
          this.f, skyLight);
    } else {
      // The rendering method implementation inlined and adapted to work with VertexFormats.
      flux$writeVanillaVertex(vanillaBuffer, matrix, x0, x1, x2, x3, itl0, itl1, red, green, blue,
          alpha, skyLight);
    }
  }

  /**
   * Writes the same four corners with the same texture pairing as the fast path, but passes the
   * color as four floats.
   */
  private void flux$writeVanillaVertex(dqp buffer, d matrix,
      float x0, float x1, float x2, float x3, float itl0, float itl1,
      float red, float green, float blue, float alpha, int skyLight) {
    VertexConsumerUtil.writeVertex(buffer, matrix, x0, itl0, 0, red, green, blue, alpha,
        this.d, this.f, skyLight);
    VertexConsumerUtil.writeVertex(buffer, matrix, x1, itl1, 0, red, green, blue, alpha,
        this.d, this.g, skyLight);
    VertexConsumerUtil.writeVertex(buffer, matrix, x2, itl1, 0, red, green, blue, alpha,
        this.e, this.g, skyLight);
    VertexConsumerUtil.writeVertex(buffer, matrix, x3, itl0, 0, red, green, blue, alpha,
        this.e, this.f, skyLight);
  }

  /**
   * @reason Optimize rendering when a {@link VertexWriter} is available.
   */
  @Overwrite
  public void a(dyp.a effect, d matrix, dqp consumer, int packedLight) {
    // The rectangle runs from (a, b) to (c, d) at depth `effect.e`, with color channels `f` to
    // `i`. Here every corner gets the single texture coordinate (`d`, `f`).
    if (consumer instanceof VertexWriter vertexWriter) {
      int color = ColorUtil.packABGR(effect.f, effect.g, effect.h, effect.i);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, effect.a, effect.b, effect.e, color,
          this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, effect.c, effect.b, effect.e, color,
          this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, effect.c, effect.d, effect.e, color,
          this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(vertexWriter, matrix, effect.a, effect.d, effect.e, color,
          this.d, this.f, packedLight);
    } else {
      // This path gives each corner its own texture pair, in the order (d, f), (d, g), (e, g), (e,
      // f).
      VertexConsumerUtil.writeVertex(consumer, matrix, effect.a, effect.b, effect.e, effect.f,
          effect.g, effect.h, effect.i, this.d, this.f, packedLight);
      VertexConsumerUtil.writeVertex(consumer, matrix, effect.c, effect.b, effect.e, effect.f,
          effect.g, effect.h, effect.i, this.d, this.g, packedLight);
      VertexConsumerUtil.writeVertex(consumer, matrix, effect.c, effect.d, effect.e, effect.f,
          effect.g, effect.h, effect.i, this.e, this.g, packedLight);
      VertexConsumerUtil.writeVertex(consumer, matrix, effect.a, effect.d, effect.e, effect.f,
          effect.g, effect.h, effect.i, this.e, this.f, packedLight);
    }
  }
}
