/*
 * Rewrites the decal texture generator's vertex path so that, when its delegate f implements
 * VertexWriter, each vertex goes on in one call with UVs derived from position. The normal is
 * transformed by h and used only to pick the nearest direction. The position then passes through
 * g, two fixed transforms and that direction's a(), and the UV is its negated first two
 * components. Color is forced to -1 and the normal argument is forwarded unchanged. With any other
 * delegate, a(...) and endVertex keep the inherited behaviour.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.buffer;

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
import unnamed.dtl;
import unnamed.dtn;
import unnamed.dtq;
import unnamed.go;
import unnamed.k;
import unnamed.l;

@Mixin(dtn.class)
public abstract class MixinSheetedDecalTextureGenerator extends dtl implements VertexWriter {

  /**
   * Scratch objects reused for every vertex, so calls on one instance must not overlap.
   */
  private final FloatVector2 flux$uv = new FloatVector2();
  private final l flux$pos = new l();
  private final k flux$normal = new k();

  @Shadow
  @Final
  private dtq f;
  @Shadow
  @Final
  private c h;
  @Shadow
  @Final
  private d g;

  @Shadow
  protected abstract void a();

  @Override
  public void ensureBufferCapacity(int increaseAmount) {
    ((VertexWriter) this.f).ensureBufferCapacity(increaseAmount);
  }

  @Inject(method = "endVertex", cancellable = true, at = @At("HEAD"))
  private void flux$endVertex(CallbackInfo ci) {
    // With a VertexWriter delegate, calls a() and skips the original endVertex; other delegates
    // keep the original path.
    if (this.f instanceof VertexWriter) {
      this.a();
      ci.cancel();
    }
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) {
    // The transformed normal only feeds calculateUV; the untransformed normalX, normalY and
    // normalZ are what reach f.
    this.flux$normal.b(normalX, normalY, normalZ);
    this.flux$normal.a(this.h);

    // The color sent on is -1, with every bit set, and u and v are replaced by flux$uv.
    this.calculateUV(x, y, z);

    ((VertexWriter) this.f).writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlay, packedLight, normalX, normalY, normalZ);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v,
      int packedOverlay, int packedLight, int packedNormal) {
    // Unpacked only for the direction choice; packedNormal itself is forwarded untouched.
    this.flux$normal.b(NormalPacker.unpackX(packedNormal), NormalPacker.unpackY(packedNormal),
        NormalPacker.unpackZ(packedNormal));
    this.flux$normal.a(this.h);

    this.calculateUV(x, y, z);

    ((VertexWriter) this.f).writeVertex(x, y, z, -1, this.flux$uv.getX(), this.flux$uv.getY(),
        packedOverlay, packedLight, packedNormal);
  }

  // Projects the position onto the plane of the nearest direction of the transformed normal
  private void calculateUV(float x, float y, float z) {
    final go nearest = go.a(
        this.flux$normal.a(),
        this.flux$normal.b(),
        this.flux$normal.c());

    this.flux$pos.a(x, y, z, 1.0F);
    this.flux$pos.a(this.g);
    this.flux$pos.a(k.e.c(180.0F));
    this.flux$pos.a(k.c.c(-90.0F));
    this.flux$pos.a(nearest.a());

    // Both components are negated; a transformed x of 0.25 and y of -0.5 give a UV of (-0.25,
    // 0.5).
    this.flux$uv.set(-this.flux$pos.a(), -this.flux$pos.b());
  }

  @Override
  public void a(float x, float y, float z, float red, float green,
      float blue, float alpha, float u, float v, int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ) {
    // Packs color and normal so this path ends in the packed writeVertex, which then overrides the
    // color with -1.
    if (this.f instanceof VertexWriter) {
      this.writeVertex(x, y, z,
          ColorUtil.packABGR(red, green, blue, alpha), u, v,
          packedOverlay, packedLight, NormalPacker.pack(normalX, normalY, normalZ));
    } else {
      super.a(x, y, z, red, green, blue, alpha, u,
          v, packedOverlay, packedLight, normalX, normalY, normalZ);
    }
  }
}
