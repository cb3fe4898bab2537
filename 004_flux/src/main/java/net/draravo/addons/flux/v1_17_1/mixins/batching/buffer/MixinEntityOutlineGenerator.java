/*
 * Routes the outline wrapper's vertex output to the wrapped consumer g while overriding its color.
 * A constructor hook packs the outline color once. Both writeVertex overloads forward to g as a
 * VertexWriter with that packed color, and ensureBufferCapacity forwards too. The overwritten
 * float path and c() instead call g's a(...), passing the inherited fields b to e divided by 255F
 * as color.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.dqk;
import unnamed.dqp;

@Mixin(targets = "net.minecraft.client.renderer.OutlineBufferSource$EntityOutlineGenerator")
public abstract class MixinEntityOutlineGenerator extends dqk implements VertexWriter {

  @Shadow
  @Final
  private dqp g;

  @Shadow
  private double h;

  @Shadow
  private double i;

  @Shadow
  private double j;

  @Shadow
  private float k;

  @Shadow
  private float l;

  private int flux$packedColor;

  @Inject(method = "<init>",
      at = @At("TAIL")
  )
  private void flux$storeColor(
      dqp delegate, int red, int green, int blue, int alpha,
      CallbackInfo ci
  ) {
    // Packed once at construction, so the VertexWriter paths skip per-vertex packing. Their
    // packedColor argument is ignored.
    this.flux$packedColor = ColorUtil.packABGR(red, green, blue, alpha);
  }

  /**
   * @reason Write with VertexWriter
   */
  @Override
  @Overwrite
  public void a(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ) {
    // The incoming red, green, blue and alpha are dropped; a stored value of 255 reaches g as 1.0F
    // and 51 as 0.2F.
    this.g.a(
        x, y, z,
        this.b / 255F, this.c / 255F, this.d / 255F, this.e / 255F,
        texU, texV, overlayUV, lightmapUV,
        normalX, normalY, normalZ
    );
  }

  /**
   * @reason Write with VertexWriter
   */
  @Overwrite
  public void c() {
    // Emits one vertex from the stored h, i, j narrowed from double to float, with k and l as UV,
    // overlay 0 and a zero normal.
    this.g.a(
        (float) this.h,
        (float) this.i,
        (float) this.j,
        this.b / 255F,
        this.c / 255F,
        this.d / 255F,
        this.e / 255F,
        this.k,
        this.l,
        0,
        15728880,
        0F, 0F, 0F
    );
  }

  /**
   * g is cast to VertexWriter without a check, so g has to implement it whenever these paths are
   * used.
   */
  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, float nx, float ny, float nz) {
    ((VertexWriter) this.g).writeVertex(x, y, z, this.flux$packedColor, u, v, overlayCoords, lightCoords, nx, ny, nz);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, int normal) {
    ((VertexWriter) this.g).writeVertex(x, y, z, this.flux$packedColor, u, v, overlayCoords, lightCoords, normal);
  }

  @Override
  public void ensureBufferCapacity(int size) {
    ((VertexWriter) this.g).ensureBufferCapacity(size);
  }
}
