/*
 * Overwrites two static methods of fyl. The eight-argument a forwards one vertex to
 * VertexConsumerUtil. The seven-argument a works out a radius and an interpolated entity position,
 * then walks the block positions in a box around it. If the buffer for render type e is a
 * VertexWriter, it writes each quad through flux$renderBlockShadow; otherwise it calls the
 * shadowed a for each position.
 */
package net.draravo.addons.flux.v1_20_4.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_20_4.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.auo;
import unnamed.blv;
import unnamed.bmn;
import unnamed.cts;
import unnamed.dcv;
import unnamed.djh;
import unnamed.dld;
import unnamed.elo;
import unnamed.emm;
import unnamed.eqb;
import unnamed.eqf;
import unnamed.ftg;
import unnamed.fth;
import unnamed.ftp;
import unnamed.fyl;
import unnamed.hx;

@Mixin(fyl.class)
public abstract class MixinEntityRenderDispatcherShadow {

  /**
   * These two corners are reset through d(...) on every call rather than allocated anew.
   */
  private static final hx.a flux$positiveBlockPos = new hx.a();
  private static final hx.a flux$negativeBlockPos = new hx.a();

  @Shadow
  @Final
  private static ftp e;

  @Shadow
  protected static void a(
      eqb.a pose, eqf buffer, dld chunk,
      cts levelReader, hx blockPos, double x,
      double y, double z, float radius, float strength) {
  }

  @Overwrite
  private static void a(eqb.a pose, eqf buffer,
      float alpha, float x, float y, float z, float u, float v) {
    VertexConsumerUtil.writeVertex(buffer, pose, x, y, z, alpha, u, v);
  }

  @Overwrite
  private static void a(
      eqb poseStack, fth bufferSource, blv entity,
      float strength, float partialTicks, cts levelReader,
      float shadowRadius
  ) {
    float radius = shadowRadius;
    // Only a bmn whose o_() is true gets half the radius; for example, 0.5 becomes 0.25.
    if ((Object) entity instanceof bmn mob) {
      if (mob.o_()) {
        radius = shadowRadius * 0.5F;
      }
    }

    double x = auo.d(partialTicks, entity.ac, entity.dr());
    double y = auo.d(partialTicks, entity.ad, entity.dt());
    double z = auo.d(partialTicks, entity.ae, entity.dx());
    int xn = auo.a(x - radius);
    int xp = auo.a(x + radius);
    int yn = auo.a(y - radius);
    // The vertical range runs from y - radius up to y only, while x and z extend by radius on both
    // sides.
    int yp = auo.a(y);
    int zn = auo.a(z - radius);
    int zp = auo.a(z + radius);

    eqb.a pose = poseStack.c();
    eqf buffer = bufferSource.getBuffer(e);

    Iterable<hx> iterable = hx.a(
        flux$negativeBlockPos.d(xn, yn, zn),
        flux$positiveBlockPos.d(xp, yp, zp)
    );

    // Write directly into the vertex writer when the buffer supports it
    if (buffer instanceof VertexWriter writer) {
      for (hx blockPos : iterable) {
        flux$renderBlockShadow(pose, writer, levelReader, blockPos,
            x, y, z,
            radius, strength);
      }
    } else {
      // On the fallback path, each position's dld is fetched with y(blockPos) and passed to the
      // shadowed a.
      for (hx blockPos : iterable) {
        dld chunkAccess = levelReader.y(blockPos);
        a(pose, buffer, chunkAccess, levelReader, blockPos,
            x, y, z, radius, strength);
      }
    }
  }

  private static void flux$renderBlockShadow(
      eqb.a pose, VertexWriter writer, cts levelReader,
      hx blockPos,
      double x, double y, double z,
      float radius, float strength) {
    hx below = blockPos.d();
    djh state = levelReader.a_(below);
    int rawBrightness = levelReader.A(blockPos);
    // A position is skipped when the state's l() is dcv.a, when the raw brightness is 3 or less,
    // when r(...) is false, or when the j(...) shape's c() is true.
    if (state.l() == dcv.a || rawBrightness <= 3) {
      return;
    }

    if (!state.r(levelReader, below)) {
      return;
    }

    emm shape = state.j(levelReader, below);
    if (shape.c()) {
      return;
    }

    float brightness = ftg.a(levelReader.E_(), rawBrightness);
    // Alpha falls as y rises above the block. For example, strength 1, a height difference of 0.5
    // and brightness 1 give (1 - 0.25) * 0.5 = 0.375.
    float alpha = (float) ((strength
        - (y - (double) blockPos.v()) / 2.0) * 0.5 * brightness);
    // Written as !(alpha >= 0) so that a NaN alpha returns as well as a negative one; values above
    // 1 are clamped just below.
    if (!(alpha >= 0.0F)) {
      return;
    }

    if (alpha > 1.0F) {
      alpha = 1.0F;
    }

    int packedColor = ColorUtil.packABGR(1.0F, 1.0F, 1.0F, alpha);

    elo aabb = shape.a();
    double minX = (double) blockPos.u() + aabb.a;
    double maxX = (double) blockPos.u() + aabb.d;
    double minY = (double) blockPos.v() + aabb.b;
    double minZ = (double) blockPos.w() + aabb.c;
    double maxZ = (double) blockPos.w() + aabb.f;

    // The corners are made relative to the interpolated entity position before the pose matrix
    // transforms them.
    float left = (float) (minX - x);
    float right = (float) (maxX - x);
    float bottom = (float) (minY - y);
    float depthTop = (float) (minZ - z);
    float depthBottom = (float) (maxZ - z);

    // An offset of -radius maps to 1 and +radius maps to 0. With radius 0.5, left = -0.5 gives 0.5
    // / 2 / 0.5 + 0.5 = 1.0.
    float minU = -left / 2.0F / radius + 0.5F;
    float maxU = -right / 2.0F / radius + 0.5F;
    float minV = -depthTop / 2.0F / radius + 0.5F;
    float maxV = -depthBottom / 2.0F / radius + 0.5F;

    Matrix4f modelViewMatrix = pose.a();
    // The four corners are written in the order (left, depthTop), (left, depthBottom), (right,
    // depthBottom), (right, depthTop), all at height bottom.
    VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix,
        left, bottom, depthTop, packedColor,
        minU, minV, 15728880);
    VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix,
        left, bottom, depthBottom, packedColor,
        minU, maxV, 15728880);
    VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix,
        right, bottom, depthBottom, packedColor,
        maxU, maxV, 15728880);
    VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix,
        right, bottom, depthTop, packedColor,
        maxU, minV, 15728880);
  }
}
