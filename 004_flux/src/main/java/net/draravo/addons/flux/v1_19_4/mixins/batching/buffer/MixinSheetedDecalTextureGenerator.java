/*
 * Adds a VertexWriter path to the decal generator that replaces each vertex's texture coordinates
 * with ones projected from its position and normal, then forwards to the wrapped f with color -1.
 * Both writeVertex overloads load the normal into scratch vectors, transform it by h and call
 * calculateUV, whose result stays in flux$uv until it is forwarded. When f is a VertexWriter, the
 * a call is rerouted through the packed-normal overload and endVertex only calls a() instead of
 * running the target's body.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import net.draravo.addons.flux.core.util.NormalPacker;
import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.vector.FloatVector2;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ehd;
import unnamed.ehf;
import unnamed.ehi;
import unnamed.gz;

@Mixin(ehf.class)
public abstract class MixinSheetedDecalTextureGenerator extends ehd implements VertexWriter {

  /**
   * Scratch objects reused by every call, so no vector is allocated per vertex; each call
   * overwrites them before reading.
   */
  private final FloatVector2 flux$uv = new FloatVector2();
  private final Vector4f flux$pos = new Vector4f();
  private final Vector3f flux$normal = new Vector3f();

  @Shadow
  @Final
  private ehi f;

  @Shadow
  protected abstract void a();

  @Override
  public void ensureBufferCapacity(int requiredSize) {
    ((VertexWriter) this.f).ensureBufferCapacity(requiredSize);
  }

  @Inject(method = "endVertex", at = @At("HEAD"), cancellable = true)
  private void flux$endVertex(CallbackInfo ci) {
    // Only when f takes the VertexWriter path; otherwise the target's endVertex body runs.
    if (this.f instanceof VertexWriter) {
      this.a();
      ci.cancel();
    }
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, float normalX, float normalY, float normalZ) {
    this.flux$normal.set(normalX, normalY, normalZ);
    // JOML's transform writes into its argument and returns it, so normal is flux$normal itself
    // after this call.
    Vector3f normal = this.h.transform(this.flux$normal);

    this.calculateUV(x, y, z, normal);
    VertexWriter writer = (VertexWriter) this.f;
    // The incoming color, u and v are dropped, and the untransformed normal is forwarded; the
    // transformed one only steers the projection.
    writer.writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlayCoords, packedLightCoords, normalX, normalY, normalZ);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, int packedNormal) {
    // The packed normal is unpacked only to compute the projection; packedNormal itself is
    // forwarded unchanged.
    this.flux$normal.set(NormalPacker.unpackX(packedNormal), NormalPacker.unpackY(packedNormal),
        NormalPacker.unpackZ(packedNormal));
    Vector3f normal = this.h.transform(this.flux$normal);

    this.calculateUV(x, y, z, normal);
    VertexWriter writer = (VertexWriter) this.f;
    writer.writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlayCoords, packedLightCoords, packedNormal);
  }

  // Projects the position onto the face nearest to the normal to get the decal texture coordinates
  private void calculateUV(float x, float y, float z, Vector3f normal) {
    // nearest comes from the transformed normal's components and supplies the last rotation
    // applied below.
    gz nearest = gz.a(normal.x(), normal.y(), normal.z());

    // w = 1 so the translation in g applies; the point is then rotated by pi about Y and by -pi/2
    // about X before the nearest rotation.
    this.flux$pos.set(x, y, z, 1.0F);
    this.g.transform(this.flux$pos);
    this.flux$pos.rotateY(3.1415927F);
    this.flux$pos.rotateX(-1.5707964F);
    this.flux$pos.rotate(nearest.b());

    // Both axes are negated and scaled by i; with i = 0.5, a rotated point at x = 2, y = -4 gives
    // u = -1, v = 2.
    this.flux$uv.set(-this.flux$pos.x() * this.i, -this.flux$pos.y() * this.i);
  }

  @Shadow
  @Final
  private Matrix3f h;

  @Shadow
  @Final
  private Matrix4f g;

  @Shadow
  @Final
  private float i;

  @Shadow
  private float j;

  @Shadow
  private float k;

  @Shadow
  private float l;

  @Override
  public void a(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
      int overlayCoords, int lightmapCoords, float normalX, float normalY, float normalZ) {
    if (this.f instanceof VertexWriter) {
      // Color and normal are packed so this path reuses the packed-normal overload.
      this.writeVertex(x, y, z, ColorUtil.packABGR(red, green, blue, alpha), u, v, overlayCoords, lightmapCoords,
          NormalPacker.pack(normalX, normalY, normalZ));
    } else {
      super.a(x, y, z, red, green, blue, alpha, u, v, overlayCoords, lightmapCoords, normalX, normalY, normalZ);
    }
  }
}
