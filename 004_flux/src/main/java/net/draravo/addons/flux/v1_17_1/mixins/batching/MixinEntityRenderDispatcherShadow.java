/*
 * Replaces entity shadow rendering. It interpolates the entity's position and walks a box of block
 * positions around it, and it writes a shadow quad for each one. Quads go straight to a Flux
 * VertexWriter, and other consumers get them through the shadowed per-block method. The per-vertex
 * method is replaced too, so it writes through VertexConsumerUtil. Two static mutable positions
 * hold the box corners and are reused on every call.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_17_1.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.ahb;
import unnamed.atg;
import unnamed.atw;
import unnamed.bwt;
import unnamed.cfe;
import unnamed.ckt;
import unnamed.d;
import unnamed.dmv;
import unnamed.dnt;
import unnamed.dql;
import unnamed.dqp;
import unnamed.eni;
import unnamed.enq;
import unnamed.erw;
import unnamed.gg;

@Mixin(erw.class)
public abstract class MixinEntityRenderDispatcherShadow {

  private static final gg.a flux$positiveBlockPos = new gg.a();
  private static final gg.a flux$negativeBlockPos = new gg.a();

  /**
   * Shadowed render type whose buffer receives every shadow quad.
   */
  @Shadow
  @Final
  private static enq e;

  /**
   * The empty body is never run; calls bind to the target class's own per-block method, the path
   * for consumers that are not VertexWriters.
   */
  @Shadow
  protected static void a(
      dql.a pose,
      dqp consumer,
      bwt reader,
      gg pos,
      double x,
      double y,
      double z,
      float radius,
      float strength) {}

  /**
   * Overwrites this method to write to our buffer builder
   */
  @Overwrite
  private static void a(dql.a pose, dqp consumer, float alpha, float x, float y, float z, float u, float v) {
    VertexConsumerUtil.writeVertex(consumer, pose, x, y, z, alpha, u, v);
  }

  /**
   * Overwrites the overall rendering of the shadow - loop over the area selected by the shadow
   * size
   */
  @Overwrite
  private static void a(dql poseStack, eni bufferSource, atg entity, float strength,
                        float partialTicks, bwt reader, float shadowRadiusInt) {
    float shadowRadius = shadowRadiusInt;

    // Radius halves when the entity is an atw whose w_() is true, e.g. 1.0 becomes 0.5.
    if (entity instanceof atw) {
      atw mob = (atw) entity;
      if (mob.w_()) {
        shadowRadius = shadowRadiusInt * 0.5F;
      }
    }

    double x = ahb.d(partialTicks, entity.L, entity.cX());
    double y = ahb.d(partialTicks, entity.M, entity.cZ());
    double z = ahb.d(partialTicks, entity.N, entity.dd());
    // The box spans the radius on both sides in x and z, but vertically only from y minus the
    // radius up to y.
    int minX = ahb.b(x - (double) shadowRadius);
    int maxX = ahb.b(x + (double) shadowRadius);
    int minY = ahb.b(y - (double) shadowRadius);
    int maxY = ahb.b(y);
    int minZ = ahb.b(z - (double) shadowRadius);
    int maxZ = ahb.b(z + (double) shadowRadius);

    dql.a pose = poseStack.c();
    dqp consumer = bufferSource.getBuffer(e);

    Iterable<gg> iterable = gg.a(
        flux$negativeBlockPos.d(minX, minY, minZ),
        flux$positiveBlockPos.d(maxX, maxY, maxZ));

    // Fall back to vanilla when the consumer is not one of our writers
    if (consumer instanceof VertexWriter) {
      VertexWriter writer = (VertexWriter) consumer;
      for (gg pos : iterable) {
        flux$renderBlockShadow(pose, writer, reader, pos, x, y, z, shadowRadius, strength);
      }
    } else {
      for (gg pos : iterable) {
        a(pose, consumer, reader, pos, x, y, z, shadowRadius, strength);
      }
    }
  }

  /**
   * Writes the shadow of a single block directly to the vertex writer
   *
   * @see erw#a
   */
  private static void flux$renderBlockShadow(dql.a pose, VertexWriter writer, bwt reader, gg blockPos,
                                             double x, double y, double z, float shadowRadius, float strength) {
    gg below = blockPos.c();
    ckt state = reader.a_(below);
    // A position is skipped unless h() of the state below differs from cfe.a and C() here exceeds
    // 3; r() must then be true and the shape's b() false.
    if (state.h() != cfe.a && reader.C(blockPos) > 3) {
      if (!state.r(reader, below)) {
        return;
      }
      dnt shape = state.j(reader, below);
      if (shape.b()) {
        return;
      }
      float brightness = reader.z(blockPos);
      // Alpha drops as the entity rises above the block: strength 1, entity 0.5 above, brightness
      // 1 gives (1 - 0.25) * 0.5 * 1 = 0.375. Negative values skip the block, and values above 1
      // clamp to 1.
      float alpha = (float) ((strength - (y - (double) blockPos.v()) / 2.0D) * 0.5D * (double) brightness);
      if (alpha >= 0.0F) {
        if (alpha > 1.0F) {
          alpha = 1.0F;
        }

        int packedColor = ColorUtil.packABGR(1.0F, 1.0F, 1.0F, alpha);
        dmv aabb = shape.a();
        // Shape bounds are offset by the block position; only the bottom y is used, because all
        // four corners share one height.
        double minX = (double) blockPos.u() + aabb.a;
        double maxX = (double) blockPos.u() + aabb.d;
        double minY = (double) blockPos.v() + aabb.b;
        double minZ = (double) blockPos.w() + aabb.c;
        double maxZ = (double) blockPos.w() + aabb.f;
        float left = (float) (minX - x);
        float right = (float) (maxX - x);
        float bottom = (float) (minY - y);
        float depthTop = (float) (minZ - z);
        float depthBottom = (float) (maxZ - z);
        // Maps the radius span onto 0..1 with the entity at 0.5: with radius 0.5, left = -0.5
        // gives 0.5 + 0.5 = 1.0, and an edge at +0.5 gives 0.0.
        float minU = -left / 2.0F / shadowRadius + 0.5F;
        float maxU = -right / 2.0F / shadowRadius + 0.5F;
        float minV = -depthTop / 2.0F / shadowRadius + 0.5F;
        float maxV = -depthBottom / 2.0F / shadowRadius + 0.5F;
        d matrix4f = pose.a();

        // Corners go in the order (left, near), (left, far), (right, far), (right, near) in depth,
        // all with the same color and light value.
        VertexConsumerUtil.fastWriteVertex(writer, matrix4f, left, bottom, depthTop, packedColor, minU, minV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, matrix4f, left, bottom, depthBottom, packedColor, minU, maxV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, matrix4f, right, bottom, depthBottom, packedColor, maxU, maxV, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, matrix4f, right, bottom, depthTop, packedColor, maxU, minV, 15728880);
      }
    }
  }
}
