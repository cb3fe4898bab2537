/*
 * Lets the decal texture generator take the direct VertexWriter path. Each writeVertex turns the
 * normal by normalMatrix and derives the texture UV from the vertex position. It then forwards the
 * vertex to the delegate with color -1 and that UV, so the incoming color and u/v are dropped.
 * vertex() packs its float arguments into the packed-normal writeVertex when the delegate is a
 * VertexWriter, and otherwise uses the superclass path. The endVertex hook likewise cancels the
 * rest of endVertex for such delegates.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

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

import unnamed.AbstractVertexConsumer;
import unnamed.NearestAxis;
import unnamed.SheetedDecalTextureGenerator;
import unnamed.VertexConsumer;

@Mixin(SheetedDecalTextureGenerator.class)
public abstract class MixinSheetedDecalTextureGenerator extends AbstractVertexConsumer implements
    VertexWriter {

  /**
   * These scratch objects are shared per instance. Every write overwrites them, so their values
   * only hold until the next call.
   */
  private final FloatVector2 flux$uv = new FloatVector2();
  private final Vector4f flux$pos = new Vector4f();
  private final Vector3f flux$normal = new Vector3f();

  @Shadow
  @Final
  private VertexConsumer delegate;

  @Shadow
  @Final
  private Matrix3f normalMatrix;

  @Shadow
  @Final
  private Matrix4f poseMatrix;

  @Shadow
  @Final
  private float uvScale;

  @Shadow
  protected abstract void emitVertex();

  @Override
  public void ensureBufferCapacity(int vertices) {
    ((VertexWriter) this.delegate).ensureBufferCapacity(vertices);
  }

  /**
   * Skips the vanilla vertex emission when the delegate accepts direct writes.
   *
   * @param ci the callback info
   */
  @Inject(
      method = "endVertex",
      at = @At(value = "HEAD"),
      cancellable = true
  )
  private void flux$endVertex(CallbackInfo ci) {
    if (this.delegate instanceof VertexWriter) {
      this.emitVertex();
      ci.cancel();
    }
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
    this.flux$normal.set(normalX, normalY, normalZ);

    // JOML's transform(Vector3f) writes the result into its argument, so flux$normal now holds the
    // turned normal. That turned normal is used only to derive the UV; the normal arguments are
    // forwarded as they came in.
    Vector3f normal = this.normalMatrix.transform(this.flux$normal);
    this.calculateUV(x, y, z, normal);

    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        -1,
        this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlay, packedLight,
        normalX, normalY, normalZ
    );
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    // The packed normal is unpacked here only to derive the UV; packedNormal itself is forwarded
    // unchanged.
    this.flux$normal.set(
        NormalPacker.unpackX(packedNormal),
        NormalPacker.unpackY(packedNormal),
        NormalPacker.unpackZ(packedNormal)
    );

    Vector3f normal = this.normalMatrix.transform(this.flux$normal);
    this.calculateUV(x, y, z, normal);

    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        -1,
        this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlay, packedLight,
        packedNormal
    );
  }

  /**
   * The nearest axis comes from the turned normal. The position goes through poseMatrix, is
   * rotated pi around Y, then -pi/2 around X, then by the axis rotation. The UV is then the
   * negated x and y times uvScale. Example: a rotated x=2, y=-1 with uvScale 0.5 gives uv=(-1,
   * 0.5).
   */
  private void calculateUV(float x, float y, float z, Vector3f normal) {
    NearestAxis nearest = NearestAxis.of(normal.x(), normal.y(), normal.z());
    this.flux$pos.set(x, y, z, 1.0F);
    this.poseMatrix.transform(this.flux$pos);
    this.flux$pos.rotateY((float) Math.PI);
    this.flux$pos.rotateX((-(float) Math.PI / 2F));
    this.flux$pos.rotate(nearest.rotation());
    this.flux$uv.set(-this.flux$pos.x() * this.uvScale, -this.flux$pos.y() * this.uvScale);
  }

  @Override
  public void vertex(
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    // This packs the float color as ABGR and the float normal with NormalPacker.
    if (this.delegate instanceof VertexWriter) {
      this.writeVertex(x, y, z,
          ColorUtil.packABGR(red, green, blue, alpha),
          u, v,
          packedOverlay, packedLight,
          NormalPacker.pack(normalX, normalY, normalZ)
      );
      return;
    }

    // A delegate that is not a VertexWriter keeps the superclass vertex handling.
    super.vertex(x, y, z, red, green, blue, alpha, u, v, packedOverlay, packedLight, normalX,
        normalY, normalZ);
  }

}
