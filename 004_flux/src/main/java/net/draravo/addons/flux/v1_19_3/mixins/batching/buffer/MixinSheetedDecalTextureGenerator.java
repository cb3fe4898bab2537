/*
 * Adds the VertexWriter path to the decal texture generator. Each vertex's normal is transformed
 * by matrix h and used to choose a face direction; that face and matrix g then produce decal UVs,
 * which replace the given ones before the vertex is forwarded to f with color -1. The scratch
 * vectors are fields reused on every call. When f is a VertexWriter, endVertex is cut short to
 * just a(), and the float entry point a(...) packs its arguments and takes the same path;
 * otherwise the original behaviour runs.
 */
package net.draravo.addons.flux.v1_19_3.mixins.batching.buffer;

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

import unnamed.eec;
import unnamed.eee;
import unnamed.eeh;
import unnamed.gv;

@Mixin(eee.class)
public abstract class MixinSheetedDecalTextureGenerator extends eec implements VertexWriter {

  /**
   * Output of calculateUV, read by the writeVertex methods right after each call.
   */
  private final FloatVector2 flux$uv = new FloatVector2();

  private final Vector4f flux$pos = new Vector4f();

  private final Vector3f flux$normal = new Vector3f();

  @Shadow
  @Final
  private eeh f;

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
  protected abstract void a();

  @Override
  public void ensureBufferCapacity(int sizeIncrease) {
    ((VertexWriter) this.f).ensureBufferCapacity(sizeIncrease);
  }

  @Inject(method = "endVertex", at = @At("HEAD"), cancellable = true)
  private void flux$endVertex(CallbackInfo ci) {
    // Only the VertexWriter path skips the original endVertex body; any other delegate keeps it.
    if (!(this.f instanceof VertexWriter)) return;

    this.a();
    // Cancelling after a() stops the rest of endVertex from running for this vertex.
    ci.cancel();
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    this.flux$normal.set(normalX, normalY, normalZ);

    // JOML's Matrix3f.transform writes into its argument, so normal is flux$normal itself, now
    // transformed.
    Vector3f normal = this.h.transform(this.flux$normal);
    // The given u, v and packedColor are dropped: the UV comes from the position and the color
    // becomes -1, while the original untransformed normal is forwarded.
    this.calculateUV(x, y, z, normal);

    ((VertexWriter) this.f).writeVertex(x, y, z,
        -1,
        this.flux$uv.getX(), this.flux$uv.getY(),
        overlayUV, lightmapUV,
        normalX, normalY, normalZ
    );
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int overlayUV, int lightmapUV,
      int packedNormal
  ) {
    // The normal is unpacked only to choose the face; the packed value itself is forwarded
    // unchanged.
    this.flux$normal.set(
        NormalPacker.unpackX(packedNormal),
        NormalPacker.unpackY(packedNormal),
        NormalPacker.unpackZ(packedNormal)
    );

    Vector3f normal = this.h.transform(this.flux$normal);
    this.calculateUV(x, y, z, normal);

    ((VertexWriter) this.f).writeVertex(x, y, z,
        -1,
        this.flux$uv.getX(), this.flux$uv.getY(),
        overlayUV, lightmapUV,
        packedNormal
    );
  }

  // Projects the position onto the face nearest to the normal to get the decal UV.
  private void calculateUV(float x, float y, float z, Vector3f normal) {
    // The face is chosen from the transformed normal, not from the raw one.
    gv internalDirection = gv.a(normal.x(), normal.y(), normal.z());
    this.flux$pos.set(x, y, z, 1.0F);
    // The position is transformed by g in place, then turned half a turn about Y, a quarter turn
    // back about X, and finally by the face's rotation.
    this.g.transform(this.flux$pos);
    this.flux$pos.rotateY(3.1415927F);
    this.flux$pos.rotateX(-1.5707964F);
    this.flux$pos.rotate(internalDirection.b());
    // Both axes are negated and scaled by i; for example, x = 0.5 and y = -0.25 with i = 2 give UV
    // (-1.0, 0.5).
    this.flux$uv.set(-this.flux$pos.x() * this.i, -this.flux$pos.y() * this.i);
  }

  @Override
  public void a(
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float texU, float texV,
      int overlayUV, int lightmapUV,
      float normalX, float normalY, float normalZ
  ) {
    // Packing the float arguments here sends float calls through the same code as packed ones.
    if (this.f instanceof VertexWriter) {
      this.writeVertex(x, y, z,
          ColorUtil.packABGR(red, green, blue, alpha),
          texU, texV,
          overlayUV, lightmapUV,
          NormalPacker.pack(normalX, normalY, normalZ)
      );
    } else {
      super.a(x, y, z, red, green, blue, alpha, texU, texV, overlayUV, lightmapUV, normalX, normalY, normalZ);
    }
  }

}
