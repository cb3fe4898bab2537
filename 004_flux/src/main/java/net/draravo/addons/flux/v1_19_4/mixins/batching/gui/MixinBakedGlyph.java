/*
 * Replaces the glyph quad writing of eqh so that a consumer which is a VertexWriter gets
 * VertexConsumerUtil.fastWriteVertex with one packed color, while any other consumer gets
 * VertexConsumerUtil.writeVertex with four float channels. A constructor hook first shifts j and k
 * by three, and both overwritten a methods read those shifted values. h, i, j and k give quad
 * positions, and d, e, f and g give texture coordinates.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.gui;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_19_4.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ehi;
import unnamed.eqh;
import unnamed.fio;

@Mixin(eqh.class)
public class MixinBakedGlyph {

  // left offset
  @Shadow
  @Final
  private float h;
  // right offset
  @Shadow
  @Final
  private float i;
  // up offset
  @Mutable
  @Shadow
  @Final
  private float j;
  // down offset
  @Mutable
  @Shadow
  @Final
  private float k;
  // v0
  @Shadow
  @Final
  private float f;
  // v1
  @Shadow
  @Final
  private float g;
  // u0
  @Shadow
  @Final
  private float d;
  // u1
  @Shadow
  @Final
  private float e;

  // Moves the glyph quad up by three units
  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$(
      fio normal, fio seeThrough, fio polygonOffset, float u0, float u1, float v0, float v1, float left,
      float right, float up, float down, CallbackInfo ci
  ) {
    // Both drop by the same amount, so the quad keeps its height and only moves: j 0 and k 8
    // become -3 and 5. @Mutable on these shadows lets this assignment reach fields that are final
    // in the target.
    this.k -= 3;
    this.j -= 3;
  }

  /**
   * Corners are built from the given position plus offsets: h and i added to x, j and k added to
   * y.
   */
  @Overwrite
  public void a(
      boolean italic, float x, float y, Matrix4f modelViewMatrix, ehi consumer, float red, float green,
      float blue, float alpha, int packedLight
  ) {
    float x0 = x + this.h;
    float x1 = x + this.i;
    float y0 = this.j;
    float y1 = this.k;
    float top = y + y0;
    float bottom = y + y1;
    // Italic shears each edge by its own offset: with y0 = -3 the y0 edge shifts by 1 - 0.25 * -3
    // = 1.75, and with y1 = 5 the y1 edge shifts by 1 - 1.25 = -0.25; non-italic glyphs get 0 for
    // both.
    float leftOffset = italic ? 1.0F - 0.25F * y0 : 0.0F;
    float rightOffset = italic ? 1.0F - 0.25F * y1 : 0.0F;
    float x0Offset = x0 + leftOffset;
    // Corner order is y0-edge x0, y1-edge x0, y1-edge x1, y0-edge x1, and both write paths below
    // follow it.
    float x1Offset = x0 + rightOffset;
    float x2Offset = x1 + rightOffset;
    float x3Offset = x1 + leftOffset;

    if (consumer instanceof VertexWriter writer) {
      // Packed once and shared by all four fast writes instead of passing four floats per vertex.
      int packedColor = ColorUtil.packABGR(red, green, blue, alpha);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, x0Offset, top, 0.0F, packedColor, this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, x1Offset, bottom, 0.0F, packedColor, this.d, this.g, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, x2Offset, bottom, 0.0F, packedColor, this.e, this.g, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, x3Offset, top, 0.0F, packedColor, this.e, this.f, packedLight);
    } else {
      flux$writeVanillaVertex(
          consumer, modelViewMatrix, x0Offset, x1Offset, x2Offset, x3Offset, top, bottom, red, green, blue, alpha, packedLight
      );
    }
  }

  /**
   * Writes the corners in the fast path's order, pairing d with the x0 side, e with the x1 side, f
   * with the top edge and g with the bottom edge.
   */
  private void flux$writeVanillaVertex(
      ehi consumer,
      Matrix4f modelViewMatrix,
      float x0Offset,
      float x1Offset,
      float x2Offset,
      float x3Offset,
      float top,
      float bottom,
      float red,
      float green,
      float blue,
      float alpha,
      int packedLight
  ) {
    VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, x0Offset, top, 0.0F, red, green, blue, alpha, this.d, this.f, packedLight);
    VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, x1Offset, bottom, 0.0F, red, green, blue, alpha, this.d, this.g, packedLight);
    VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, x2Offset, bottom, 0.0F, red, green, blue, alpha, this.e, this.g, packedLight);
    VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, x3Offset, top, 0.0F, red, green, blue, alpha, this.e, this.f, packedLight);
  }


  /**
   * Draws an axis-aligned rectangle from effect: a and c are the x bounds, b and d the y bounds, e
   * the depth of all four vertices, and f to i the color channels.
   */
  @Overwrite
  public void a(
      eqh.a effect, Matrix4f modelViewMatrix, ehi consumer, int packedLight
  ) {
    if (consumer instanceof VertexWriter writer) {
      int packedColor = ColorUtil.packABGR(effect.f, effect.g, effect.h, effect.i);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, effect.a, effect.b, effect.e, packedColor, this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, effect.c, effect.b, effect.e, packedColor, this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, effect.c, effect.d, effect.e, packedColor, this.d, this.f, packedLight);
      VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, effect.a, effect.d, effect.e, packedColor, this.d, this.f, packedLight);
    } else {
      VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, effect.a, effect.b, effect.e, effect.f, effect.g, effect.h, effect.i, this.d, this.f, packedLight);
      VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, effect.c, effect.b, effect.e, effect.f, effect.g, effect.h, effect.i, this.d, this.g, packedLight);
      VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, effect.c, effect.d, effect.e, effect.f, effect.g, effect.h, effect.i, this.e, this.g, packedLight);
      VertexConsumerUtil.writeVertex(consumer, modelViewMatrix, effect.a, effect.d, effect.e, effect.f, effect.g, effect.h, effect.i, this.e, this.f, packedLight);
    }
  }
}
