/*
 * Makes the outline vertex consumer forward each vertex to its delegate f with the outline's own
 * color, on both the float path and the packed VertexWriter path. The color given to the
 * constructor is packed once into flux$packedColor, while the float path rescales the inherited
 * ints b, c, d and e by 1/255. writeVertex and ensureBufferCapacity cast f to VertexWriter, so f
 * must implement that interface.
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.eec;
import unnamed.eeh;

@Mixin(targets = { "net.minecraft.client.renderer.OutlineBufferSource$EntityOutlineGenerator" })
public abstract class MixinEntityOutlineGenerator extends eec implements VertexWriter {

  @Shadow
  @Final
  private eeh f;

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

  private int flux$packedColor;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeColor(eeh delegate, int red, int green, int blue, int alpha, CallbackInfo ci) {
    // Packed once here so that no writeVertex call has to pack it again.
    this.flux$packedColor = ColorUtil.packABGR(red, green, blue, alpha);
  }

  // Always uses the outline's default color instead of the given one.
  @Override
  @Overwrite public void a(
      float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    // The integer channels become floats by dividing by 255; for example, 255 gives 1.0 and 128
    // gives about 0.502.
    this.f.a(
        x, y, z,
        this.b / 255.0F,
        this.c / 255.0F,
        this.d / 255.0F,
        this.e / 255.0F,
        u, v,
        overlayUV, lightmapUV,
        normalX, normalY, normalZ
    );
  }

  @Overwrite public void e() {
    // Emits a vertex from the stored position g, h, i and texture coordinates j, k, with overlay
    // 0, a fixed light value and a zero normal.
    this.f.a(
        (float) this.g, (float) this.h, (float) this.i,
        this.b / 255.0F, this.c / 255.0F, this.d / 255.0F, this.e / 255.0F,
        this.j, this.k,
        0, 15728880,
        0.0F, 0.0F, 0.0F
    );
  }

  // The incoming color argument is ignored and flux$packedColor is sent in its place. Position,
  // UV, light and normal pass through unchanged.
  @Override
  public void writeVertex(
      float x, float y, float z, int color,
      float u, float v,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    ((VertexWriter) this.f).writeVertex(
        x, y, z,
        this.flux$packedColor,
        u, v,
        overlayUV, lightmapUV,
        normalX, normalY, normalZ
    );
  }

  @Override
  public void writeVertex(
      float x, float y, float z, int color,
      float u, float v,
      int overlayUV, int lightmapUV,
      int packedNormal
  ) {
    ((VertexWriter) this.f).writeVertex(
        x, y, z,
        this.flux$packedColor,
        u, v,
        overlayUV, lightmapUV,
        packedNormal
    );
  }

  // Capacity is requested on f, since that is where the vertices are written.
  @Override
  public void ensureBufferCapacity(int sizeIncrease) {
    ((VertexWriter) this.f).ensureBufferCapacity(sizeIncrease);
  }

}
