/*
 * Replaces the entity shadow rendering of ftf. The shadow radius and the entity position span a
 * box of block positions, and each position in it is visited. If the consumer for render type e is
 * a VertexWriter, one packed quad per block is written straight through it. Otherwise each block
 * is passed, together with its chunk, to the shadowed per-block method. A second overwrite routes
 * single shadow vertex writes through VertexConsumerUtil.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.addons.flux.v1_20_2.batching.buffer.VertexConsumerUtil;
import net.draravo.api.util.ColorUtil;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.arw;
import unnamed.biq;
import unnamed.bji;
import unnamed.cpy;
import unnamed.cza;
import unnamed.dfj;
import unnamed.dhf;
import unnamed.ehi;
import unnamed.eig;
import unnamed.elp;
import unnamed.elt;
import unnamed.fod;
import unnamed.foe;
import unnamed.fom;
import unnamed.ftf;
import unnamed.gw;

@Mixin(ftf.class)
public abstract class MixinEntityRenderDispatcherShadow {

  /**
   * Two mutable positions reused as the corners of the block range; because they are static, every
   * call shares them and rendering must stay on one thread.
   */
  private static final gw.a flux$positiveBlockPos = new gw.a();
  private static final gw.a flux$negativeBlockPos = new gw.a();

  /**
   * Shadowed per-block method of the target class, called only on the fallback path.
   */
  @Shadow
  protected static void a(
      elp.a pose, elt consumer, dhf chunkAccess, cpy level, gw pos, double x, double y,
      double z, float radius, float alpha) {
  }

  @Shadow
  @Final
  private static fom e;

  /**
   * @reason Write the shadow vertex through the shared vertex util
   */
  @Overwrite
  private static void a(elp.a pose, elt consumer, float alpha, float x, float y, float z, float u, float v) {
    VertexConsumerUtil.writeVertex(consumer, pose, x, y, z, alpha, u, v);
  }

  /**
   * @reason Use our fast implementation of the shadow render code. Once the consumer implements
   * the fast vertex writer, the shadow vertices are written directly into its buffer.
   */
  @Overwrite
  private static void a(
      elp poseStack,
      foe bufferSource,
      biq entity,
      float strength,
      float partialTicks,
      cpy level,
      float scale
  ) {
    // The radius is halved for a living entity for which m_() holds; for example, scale 1.0 gives
    // radius 0.5.
    float radius = scale;
    if ((Object) entity instanceof bji) {
      bji livingEntity = (bji) (Object) entity;
      if (livingEntity.m_()) {
        radius = scale * 0.5F;
      }
    }
    double x = arw.d(partialTicks, entity.ac, entity.dq());
    double y = arw.d(partialTicks, entity.ad, entity.ds());
    double z = arw.d(partialTicks, entity.ae, entity.dw());

    int minX = arw.a(x - (double) radius);
    int maxX = arw.a(x + (double) radius);
    int minY = arw.a(y - (double) radius);
    // Unlike on the other axes, the upper y bound comes from y alone, without adding the radius.
    int maxY = arw.a(y);
    int minZ = arw.a(z - (double) radius);
    int maxZ = arw.a(z + (double) radius);
    elp.a pose = poseStack.c();
    elt consumer = bufferSource.getBuffer(e);

    Iterable<gw> iterable = gw.a(
        flux$negativeBlockPos.d(minX, minY, minZ),
        flux$positiveBlockPos.d(maxX, maxY, maxZ)
    );

    // The consumer's type picks the path: packed writes through VertexWriter, or the game's own
    // per-block method.
    if (consumer instanceof VertexWriter) {
      VertexWriter writer = (VertexWriter) consumer;
      for (gw pos : iterable) {
        // Coordinates are made relative to the block in double precision before narrowing to float.
        flux$renderBlockShadow(pose, writer, level, pos, (float) (x - pos.u()), (float) (y - pos.v()), (float) (z - pos.w()), radius, strength);
      }
    } else {
      // Fallback for consumers that are no fast vertex writers
      for (gw pos : iterable) {
        // The fallback method needs each block's chunk, which is looked up once per position.
        dhf chunk = level.x(pos);
        a(pose, consumer, chunk, level, pos, x, y, z, radius, strength);
      }
    }
  }

  private static void flux$renderBlockShadow(
      elp.a pose, VertexWriter writer,
      cpy level, gw blockPos, float centerX, float centerY, float centerZ, float radius,
      float alpha) {
    // The shadow is cast onto the block below each scanned position. Nothing is written when that
    // block's l() is cza.a, when the light at the position is 3 or less, when r(...) fails, or
    // when its shape's c() holds.
    gw below = blockPos.d();
    dfj blockState = level.a_(below);
    if (blockState.l() != cza.a) {
      int blockLight = level.z(blockPos);
      if (blockLight <= 3) {
        return;
      }

      if (!blockState.r(level, below)) {
        return;
      }

      eig voxelShape = blockState.j(level, below);
      if (voxelShape.c()) {
        return;
      }

      float brightness = fod.a(level.C_(), blockLight);
      // The strength falls with half the height offset and scales with brightness. For example,
      // alpha 1.0, centerY 0.4 and brightness 1.0 give (1.0 - 0.2) * 0.5 = 0.4. A negative
      // strength writes nothing, and values above 1 are clamped.
      float shadowStrength = (float) (((double) alpha - (double) centerY / 2.0D) * 0.5D * brightness);
      if (shadowStrength >= 0.0F) {
        if (shadowStrength > 1.0F) {
          shadowStrength = 1.0F;
        }

        int packedColor = ColorUtil.packABGR(1.0F, 1.0F, 1.0F, shadowStrength);
        // Only the a() bounds of the shape are used, and the quad lies flat at their minimum y, so
        // the maximum y is never read.
        ehi box = voxelShape.a();
        float minX = (float) box.a;
        float maxX = (float) box.d;
        float minY = (float) box.b;
        float minZ = (float) box.c;
        float maxZ = (float) box.f;
        float left = minX - centerX;
        float right = maxX - centerX;
        float bottom = minY - centerY;
        float depthTop = minZ - centerZ;
        float depthBottom = maxZ - centerZ;
        // Maps the quad onto the shadow texture centred on the entity: an edge at -radius from the
        // entity gives 1.0, one at +radius gives 0.0, and one directly below it gives 0.5.
        float u1 = -left / 2.0F / radius + 0.5F;
        float u2 = -right / 2.0F / radius + 0.5F;
        float v1 = -depthTop / 2.0F / radius + 0.5F;
        float v2 = -depthBottom / 2.0F / radius + 0.5F;
        Matrix4f modelViewMatrix = pose.a();
        // The corners are written in the order (minX, minZ), (minX, maxZ), (maxX, maxZ), (maxX,
        // minZ), each with light 15728880.
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, left, bottom, depthTop, packedColor, u1, v1, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, left, bottom, depthBottom, packedColor, u1, v2, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, right, bottom, depthBottom, packedColor, u2, v2, 15728880);
        VertexConsumerUtil.fastWriteVertex(writer, modelViewMatrix, right, bottom, depthTop, packedColor, u2, v1, 15728880);
      }
    }
  }
}
