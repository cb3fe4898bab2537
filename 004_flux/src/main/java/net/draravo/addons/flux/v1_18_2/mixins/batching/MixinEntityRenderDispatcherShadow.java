/*
 * Replaces two static methods of evi through Mixin overwrites to draw an entity's ground shadow.
 * The shadow routine derives the entity's position from partialTicks with ajl.d and scans every
 * block in a box. The box spans the radius on each horizontal side and runs from the radius below
 * the entity up to its own height. It emits one flat quad per qualifying block into the buffer for
 * the shadowed type e. When that buffer is a VertexWriter, it writes packed vertices through
 * flux$renderBlockShadow; otherwise it calls the shadowed per-block method a.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_18_2.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.ajl;
import unnamed.axk;
import unnamed.aya;
import unnamed.cay;
import unnamed.cjf;
import unnamed.cov;
import unnamed.d;
import unnamed.dpj;
import unnamed.dqh;
import unnamed.dtm;
import unnamed.dtq;
import unnamed.eqs;
import unnamed.era;
import unnamed.evi;
import unnamed.gj;

@Mixin(evi.class)
public abstract class MixinEntityRenderDispatcherShadow {

  @Shadow
  protected static void a(dtm.a pose, dtq consumer,
      cay blockGetter, gj pos, double x, double y, double z, float radius,
      float strength) {
  }

  @Shadow
  @Final
  private static era e;

  /**
   * Reused for each shadow draw, so the iterable built from them must be fully consumed before the
   * next call sets new corners.
   */
  private static final gj.a flux$positiveBlockPos = new gj.a();
  private static final gj.a flux$negativeBlockPos = new gj.a();

  /**
   * Routes each shadow vertex through VertexConsumerUtil, which supplies white color, a fixed
   * light value and an up-facing normal.
   */
  @Overwrite
  private static void a(dtm.a pose, dtq consumer, float alpha, float x, float y, float z,
      float u, float v) {
    VertexConsumerUtil.writeVertex(consumer, pose, x, y, z, alpha, u, v);
  }

  @Overwrite
  private static void a(dtm poseStack, eqs bufferSource, axk entity, float strength,
      float partialTicks, cay blockGetter, float shadowRadius) {
    float radius = shadowRadius;
    if ((Object) entity instanceof aya) {
      aya mob = (aya) (Object) entity;
      // For an aya whose y_() is true, the radius is halved; for example, 1.0 becomes 0.5.
      if (mob.y_()) {
        radius = shadowRadius * 0.5f;
      }
    }

    double xOld = ajl.d(partialTicks, entity.M, entity.dc());
    double yOld = ajl.d(partialTicks, entity.N, entity.de());
    double zOld = ajl.d(partialTicks, entity.O, entity.di());

    int minBlockX = ajl.b(xOld - radius);
    int maxBlockX = ajl.b(xOld + radius);
    int minBlockY = ajl.b(yOld - radius);
    // The vertical range stops at the block containing yOld, so blocks above the entity are never
    // shaded.
    int maxBlockY = ajl.b(yOld);
    int minBlockZ = ajl.b(zOld - radius);
    int maxBlockZ = ajl.b(zOld + radius);

    dtm.a pose = poseStack.c();
    dtq consumer = bufferSource.getBuffer(e);

    Iterable<gj> iterable = gj.a(
        flux$negativeBlockPos.d(minBlockX, minBlockY, minBlockZ),
        flux$positiveBlockPos.d(maxBlockX, maxBlockY, maxBlockZ));

    // The packed path is chosen only when the consumer itself implements VertexWriter; every other
    // consumer goes through the shadowed per-block method.
    if (consumer instanceof VertexWriter) {
      VertexWriter writer = (VertexWriter) consumer;
      for (gj blockPos : iterable) {
        flux$renderBlockShadow(pose, writer, blockGetter, blockPos, xOld,
            yOld, zOld, radius, strength);
      }
    } else {
      for (gj blockPos : iterable) {
        a(pose, consumer, blockGetter, blockPos, xOld, yOld, zOld, radius, strength);
      }
    }
  }

  private static void flux$renderBlockShadow(dtm.a pose, VertexWriter writer,
      cay blockGetter, gj blockPos, double xOld, double yOld, double zOld,
      float radius, float strength) {
    // The shadow is cast on the block below each scanned position, but brightness is read at the
    // scanned position itself.
    gj below = blockPos.c();
    cov state = blockGetter.a_(below);

    int rawBrightness = blockGetter.B(blockPos);
    if (state.h() != cjf.a && rawBrightness > 3) {
      if (state.r(blockGetter, below)) {
        dqh voxelShape = state.j(blockGetter, below);
        // An empty shape, where b() is true, is skipped before its box is taken with a().
        if (voxelShape.b()) {
          return;
        }

        float brightness = blockGetter.y(blockPos);
        // Alpha falls as the entity rises above the block. For example, strength 1.0, yOld 64.5,
        // block y 64 and brightness 1.0 give (1.0 - 0.25) * 0.5 * 1.0 = 0.375.
        float alpha = (float) ((strength - (yOld - (double) blockPos.v()) / 2.0D) * 0.5D
            * (double) brightness);
        // The negated >= also returns for NaN, not only for negative values.
        if (!(alpha >= 0.0f)) {
          return;
        }

        if (alpha > 1.0F) {
          alpha = 1.0F;
        }

        int packedColor = ColorUtil.packABGR(1.0F, 1.0F, 1.0F, alpha);
        dpj box = voxelShape.a();

        // Only the box's lowest Y is used, so the quad lies flat at the bottom of the shape.
        // Coordinates are made relative to the entity below.
        double minX = (double) blockPos.u() + box.a;
        double maxX = (double) blockPos.u() + box.d;
        double minY = (double) blockPos.v() + box.b;
        double minZ = (double) blockPos.w() + box.c;
        double maxZ = (double) blockPos.w() + box.f;

        float left = (float) (minX - xOld);
        float right = (float) (maxX - xOld);
        float bottom = (float) (minY - yOld);
        float depthTop = (float) (minZ - zOld);
        float depthBottom = (float) (maxZ - zOld);

        // UVs map the shadow radius onto 0..1: a point under the entity gets 0.5, and one radius
        // away gets 0 or 1. For example, left -0.5 with radius 0.5 gives 0.5 / 2 / 0.5 + 0.5 =
        // 1.0.
        float minU = -left / 2.0F / radius + 0.5F;
        float maxU = -right / 2.0F / radius + 0.5F;
        float minV = -depthTop / 2.0F / radius + 0.5F;
        float maxV = -depthBottom / 2.0F / radius + 0.5F;

        d modelViewMatrix = pose.a();

        // The four corners run through the depth edges in a consistent winding to form one quad;
        // 15728880 is the same value as 0x00F000F0 used in the per-vertex path.
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, left, bottom, depthTop, packedColor,
            minU, minV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, left, bottom, depthBottom, packedColor,
            minU, maxV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, right, bottom, depthBottom, packedColor,
            maxU, maxV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, right, bottom, depthTop, packedColor,
            maxU, minV, 15728880);
      }
    }
  }
}
