/*
 * Makes the decal wrapper feed g through VertexWriter while deriving texture coordinates from
 * position. Each writeVertex overload transforms the normal by i, computes UV in calculateUV from
 * the position and that normal, and forwards with color -1. The endVertex hook and the overwritten
 * a(...) take this path only when g is a VertexWriter; otherwise the original behavior runs.
 * flux$uv, flux$pos and flux$normal are scratch objects reused on every call rather than
 * allocated.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.buffer;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.vector.FloatVector2;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.c;
import unnamed.d;
import unnamed.dqk;
import unnamed.dqm;
import unnamed.dqp;
import unnamed.gl;
import unnamed.k;
import unnamed.l;

@Mixin(dqm.class)
public abstract class MixinSheetedDecalTextureGenerator extends dqk implements VertexWriter {

  @Shadow
  @Final
  private dqp g;

  @Shadow
  @Final
  private c i;

  @Shadow
  @Final
  private d h;

  private final FloatVector2 flux$uv = new FloatVector2();

  private final l flux$pos = new l();

  private final k flux$normal = new k();

  @Shadow
  protected abstract void a();

  @Override
  public void ensureBufferCapacity(int size) {
    ((VertexWriter) this.g).ensureBufferCapacity(size);
  }

  @Inject(
      method = "endVertex",
      at = @At("HEAD"),
      cancellable = true
  )
  private void flux$endVertex(CallbackInfo ci) {
    if (!(this.g instanceof VertexWriter)) {
      return;
    }
    // Only a() runs, and cancelling skips the rest of the original endVertex body.
    this.a();
    ci.cancel();
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, float nx, float ny, float nz) {
    // The normal is set and transformed by i before calculateUV reads it.
    this.flux$normal.b(nx, ny, nz);
    this.flux$normal.a(this.i);

    // The incoming u, v and packedColor are replaced: UV by calculateUV, color by -1 (all bits set).
    this.calculateUV(x, y, z);

    ((VertexWriter) this.g).writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(),
        overlayCoords, lightCoords, nx, ny, nz);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int overlayCoords, int lightCoords, int normal) {
    // Unpacking serves only the UV direction; the packed normal itself is forwarded unchanged.
    this.flux$normal.b(NormalPacker.unpackX(normal), NormalPacker.unpackY(normal), NormalPacker.unpackZ(normal));
    this.flux$normal.a(this.i);

    this.calculateUV(x, y, z);

    ((VertexWriter) this.g)
        .writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(), overlayCoords, lightCoords, normal);
  }

  private void calculateUV(float x, float y, float z) {
    gl nearest = gl.a(this.flux$normal.a(), this.flux$normal.b(), this.flux$normal.c());
    // Position starts with w = 1.0F, then takes four transforms in a fixed order: h, the 180.0F
    // and -90.0F values, then the one derived from the normal.
    this.flux$pos.a(x, y, z, 1.0F);
    this.flux$pos.a(this.h);
    this.flux$pos.a(k.e.c(180.0F));
    this.flux$pos.a(k.c.c(-90.0F));
    this.flux$pos.a(nearest.a());
    // UV takes the negations of flux$pos.a() and flux$pos.b(); values 0.25 and -0.5 give u = -0.25
    // and v = 0.5.
    this.flux$uv.set(-this.flux$pos.a(), -this.flux$pos.b());
  }

  /**
   * @reason Write with VertexWriter
   */
  @Override
  public void a(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ) {
    // Color and normal are packed so the int-normal writeVertex overload handles the vertex, where
    // the packed color is replaced by -1 anyway.
    if (this.g instanceof VertexWriter) {
      this.writeVertex(x, y, z, ColorUtil.packABGR(red, green, blue, alpha),
          texU, texV, overlayUV, lightmapUV, NormalPacker.pack(normalX, normalY, normalZ));
    } else {
      super.a(x, y, z, red, green, blue, alpha, texU, texV, overlayUV, lightmapUV,
          normalX, normalY, normalZ);
    }
  }

}
