/*
 * Draws a layer of blocky clouds around the camera from a cached mesh, and rebuilds that mesh only
 * when the camera's cloud cell or the cloud tint changes. Callers set the tick count and camera
 * position through the chained setters and then call render each frame. render wraps the animated
 * position into a 2048-cell cycle and splits it into a whole cell, which is baked into the
 * geometry and texture coordinates, and a fraction, which is applied as a translation. It then
 * draws the mesh twice, first with the depth state and then with the color state.
 */
package net.draravo.addons.flux.core.renderer.world.cloud;

import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.renderer.FluxRenderStates;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.pipeline.renderer.mesh.MeshRenderer;
import net.draravo.api.client.gfx.shader.ShaderTextures;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.laby3d.Laby3D;
import net.draravo.api.laby3d.shaders.block.DynamicTransformsUniformBlockData;
import net.draravo.api.util.math.MathHelper;
import net.draravo.laby3d.api.buffers.BufferBuilder;
import net.draravo.laby3d.api.mesh.GeometryData;
import net.draravo.laby3d.api.mesh.Mesh;
import net.draravo.laby3d.api.pipeline.RenderState;
import net.draravo.laby3d.api.vertex.VertexConsumer;

public final class CloudRenderer {

  /**
   * Bound to shader texture slot 0 before drawing; the texture coordinates built below sample it.
   */
  private static final ResourceLocation CLOUDS_LEGACY =
      ResourceLocation.create("minecraft", "textures/environment/clouds.png");
  /**
   * Equals 2^-10. It is subtracted from the top face and the positive-facing side slices, so each
   * of these sits just inside its cell edge instead of on it.
   */
  private static final float MOJANG_CLOUD_OFFSET = 9.765625E-4F;

  /**
   * Equals 1/256 and is the texture-coordinate step per cloud cell, so 256 cells advance a
   * coordinate by 1.0.
   */
  private static final float UV_OFFSET = 0.00390625f;
  /**
   * Horizontal size of one cloud cell in blocks. The stack is scaled by it on x and z only, so
   * geometry is built in cell units horizontally and in block units vertically.
   */
  private static final float CLOUD_SCALE = 12.0F;

  /**
   * Read only by isEnabled.
   */
  private final FluxConfiguration configuration;

  /**
   * Null until the first successful build; each rebuild closes it and replaces it.
   */
  private Mesh cloudMesh;

  /**
   * Cell and tint the current mesh was built for. After wrapping, cloudX and cloudZ lie in
   * 0..2047, so they never match these start values.
   */
  private int previousCloudX = Integer.MIN_VALUE;
  private int previousCloudY = Integer.MIN_VALUE;
  private int previousCloudZ = Integer.MIN_VALUE;
  private float previousCloudRed = 1.0f;
  private float previousCloudGreen = 1.0f;
  private float previousCloudBlue = 1.0f;

  /**
   * Set by setPosition and read by render to place the clouds relative to the camera.
   */
  private double camX;
  private double camY;
  private double camZ;
  private int ticks;
  /**
   * Starts true so the first render builds. It is cleared before a build and set again if the
   * build yields no data, so the next frame retries.
   */
  private boolean buildGeometry = true;

  public CloudRenderer(final FluxConfiguration configuration) {
    this.configuration = configuration;
  }

  /**
   * render does not check this itself, so callers must test it before calling render.
   */
  public boolean isEnabled() {
    return this.configuration.enabled().get() && this.configuration.world().bufferedClouds().get();
  }

  /**
   * Returns this so it can be chained with setPosition before render.
   */
  public CloudRenderer setTicks(final int ticks) {
    this.ticks = ticks;
    return this;
  }

  public CloudRenderer setPosition(final double x, final double y, final double z) {
    this.camX = x;
    this.camY = y;
    this.camZ = z;
    return this;
  }

  /**
   * Expects setTicks and setPosition to have been called for this frame. cloudHeight is an
   * absolute height; it is made relative to the camera below.
   */
  public void render(final Stack stack,
      final float partialTicks,
      final float cloudHeight,
      final float red, final float green, final float blue
  ) {
    // A NaN cloud height marks an invalid height, so nothing is rendered
    if (Float.isNaN(cloudHeight)) return;

    // Scrolls the pattern along x at 0.03 blocks per tick; for example, 100 ticks shift it 3
    // blocks, a quarter of a cell.
    final float animationProgress = (this.ticks + partialTicks) * 0.03F;
    // x and z are in cell units, while y stays in blocks.
    double x = (this.camX + animationProgress) / CLOUD_SCALE;
    // Cloud height relative to the camera
    double y = (double) cloudHeight - this.camY + 0.33F;
    double z = this.camZ / CLOUD_SCALE + 0.33F;
    // Wraps x and z into [0, 2048) to keep the doubles small and the cell indices bounded. For
    // example, 3000 becomes 3000 - 1*2048 = 952, and -10 becomes -10 + 2048 = 2038.
    x -= (double) (MathHelper.floor(x / 2048.0D) * 2048);
    z -= (double) (MathHelper.floor(z / 2048.0D) * 2048);
    // Fractional parts are kept for the translation, and whole parts pick the cell.
    double worldX = x - MathHelper.floor(x);
    // y mod 4 in [0, 4), because the vertical grid is 4 blocks. For example, y = 128.33 gives y/4
    // = 32.0825, and 0.0825*4 = 0.33.
    double worldY = y / 4.0D - (double) MathHelper.floor(y / 4.0D);
    worldY *= 4.0D;
    double worldZ = z - MathHelper.floor(z);
    // For example, camX = 100 at tick 0 gives x ≈ 8.33, so cloudX = 8 and worldX ≈ 0.33. cloudY
    // counts 4-block layers, so the y above gives 32.
    int cloudX = (int) Math.floor(x);
    int cloudY = (int) Math.floor(y / 4.0D);
    int cloudZ = (int) Math.floor(z);
    // Tint is compared with exact float equality, so any change in tint, however small, forces a
    // rebuild.
    if (!this.isSameCloudPosition(cloudX, cloudY, cloudZ)
        || !this.isSameCloudColor(red, green, blue)) {
      this.previousCloudX = cloudX;
      this.previousCloudY = cloudY;
      this.previousCloudZ = cloudZ;
      this.previousCloudRed = red;
      this.previousCloudGreen = green;
      this.previousCloudBlue = blue;
      this.buildGeometry = true;
    }

    final Laby3D laby3D = Laby.references().laby3D();

    if (this.buildGeometry) {
      this.buildGeometry = false;

      // Vertex layout comes from the COLOR state, and the same mesh is later drawn with the DEPTH
      // state too, so both states need to accept this layout.
      final RenderState renderState = FluxRenderStates.cloud(CloudRenderPass.COLOR);

      // Build the geometry
      final BufferBuilder bufferBuilder = laby3D.begin(
          renderState.drawingMode(),
          renderState.vertexDescription()
      );

      // Build the cloud geometry
      this.buildCloudGeometry(bufferBuilder, x, y, z, red, green, blue);

      // A null result restores the flag and returns without drawing anything this frame, not even
      // the previous mesh.
      final GeometryData geometryData = bufferBuilder.build();
      if (geometryData == null) {
        this.buildGeometry = true;
        return;
      }

      // The old mesh is released before it is replaced. Close failures are swallowed, so they
      // cannot stop the new mesh from being created.
      if (this.cloudMesh != null) {
        try {
          this.cloudMesh.close();
        } catch (final Exception e) {
          // ignore
        }
      }
      this.cloudMesh = Mesh.create(laby3D.renderDevice(),
          () -> "Clouds",
          geometryData
      );
    }

    // Covers frames where no build has succeeded yet.
    if (this.cloudMesh == null) {
      return;
    }

    stack.push();
    {
      // Translation follows the scale, so x and z move in cell units; worldX = 0.33 moves about 4
      // blocks. worldY added to the cloudY baked into the geometry gives back the full relative
      // height y.
      stack.scale(CLOUD_SCALE, 1.0f, CLOUD_SCALE);
      stack.translate(-worldX, worldY, -worldZ);

      ShaderTextures.setShaderTexture(0, CLOUDS_LEGACY);

      // Depth pass first, then color pass. Each pass fills its own uniform block from the current
      // pose.
      for (int i = 0; i < 2; i++) {
        final CloudRenderPass pass = i == 0 ? CloudRenderPass.DEPTH : CloudRenderPass.COLOR;
        MeshRenderer.draw(this.cloudMesh, FluxRenderStates.cloud(pass), command -> {
          final DynamicTransformsUniformBlockData data = new DynamicTransformsUniformBlockData();
          // Pose is read inside the callback, after the push, scale and translate above.
          data.modelViewMatrix().set(stack.getProvider().getPose());

          command.setUniformBlockData("DynamicTransforms", data);
        });
      }
    }
    // Matches the push, so the caller's stack is left as it was.
    stack.pop();
  }

  /**
   * The int fields are widened to float and compared exactly.
   */
  private boolean isSameCloudPosition(final float x, final float y, final float z) {
    return x == this.previousCloudX && y == this.previousCloudY && z == this.previousCloudZ;
  }

  private boolean isSameCloudColor(final float red, final float green, final float blue) {
    return red == this.previousCloudRed && green == this.previousCloudGreen
        && blue == this.previousCloudBlue;
  }

  /**
   * Emits an 8x8 grid of tiles, each 8x8 cells, covering cells -24..39 on x and z around the
   * camera cell. Each face gets four vertices with position, texture coordinate, color and normal,
   * all at alpha 0.8. Faces are shaded by direction: top at full tint, x sides 0.9, z sides 0.8,
   * bottom 0.7.
   */
  private void buildCloudGeometry(final VertexConsumer consumer,
      final double x,
      final double y,
      final double z,
      final float cloudRed, final float cloudGreen, final float cloudBlue
  ) {
    // Only the whole cell shifts the texture; the fraction is handled by render's translation, so
    // the geometry stays centered on the origin.
    float uOffset = MathHelper.floor(x) * UV_OFFSET;
    float vOffset = MathHelper.floor(z) * UV_OFFSET;
    float cloudXRed = 0.9F * cloudRed;
    float cloudXGreen = 0.9F * cloudGreen;
    float cloudXBlue = 0.9F * cloudBlue;
    float cloudYRed = 0.7F * cloudRed;
    float cloudYGreen = 0.7F * cloudGreen;
    float cloudYBlue = 0.7F * cloudBlue;
    float cloudZRed = 0.8F * cloudRed;
    float cloudZGreen = 0.8F * cloudGreen;
    float cloudZBlue = 0.8F * cloudBlue;

    // Snap cloudY to 4-block grid (0, 4, 8, 12, 16...)
    float cloudY = MathHelper.floor(y / 4.0) * 4.0F;

    // Tiles -3..4 give xOffset -24..32, and each tile spans 8 cells.
    for (int cloudEdgeX = -3; cloudEdgeX <= 4; ++cloudEdgeX) {
      for (int cloudEdgeZ = -3; cloudEdgeZ <= 4; ++cloudEdgeZ) {
        float xOffset = cloudEdgeX * 8;
        float zOffset = cloudEdgeZ * 8;

        // cloudY is relative to the camera and a multiple of 4. Bottom faces appear when it is
        // above -5, and top faces when it is at most 5, so layers at -4, 0 and 4 get both.
        if (cloudY > -5.0F) {
          consumer.addVertex(xOffset, cloudY, zOffset + 8.0F)
              .setUv(xOffset * UV_OFFSET + uOffset,
                  (zOffset + 8.0F) * UV_OFFSET + vOffset)
              .setColor(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .setNormal(0.0F, -1.0F, 0.0F);
          consumer.addVertex(xOffset + 8.0F, cloudY, zOffset + 8.0F)
              .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                  (zOffset + 8.0F) * UV_OFFSET + vOffset)
              .setColor(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .setNormal(0.0F, -1.0F, 0.0F);
          consumer.addVertex(xOffset + 8.0F, cloudY, zOffset)
              .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset, zOffset * UV_OFFSET + vOffset)
              .setColor(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .setNormal(0.0F, -1.0F, 0.0F);
          consumer.addVertex(xOffset, cloudY, zOffset)
              .setUv(xOffset * UV_OFFSET + uOffset, zOffset * UV_OFFSET + vOffset)
              .setColor(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .setNormal(0.0F, -1.0F, 0.0F);
        }

        // Top face lies at the top of the 4-block layer, pulled down by the small offset.
        if (cloudY <= 5.0F) {
          consumer.addVertex(xOffset, cloudY + 4.0F - MOJANG_CLOUD_OFFSET,
                  zOffset + 8.0F)
              .setUv(xOffset * UV_OFFSET + uOffset,
                  (zOffset + 8.0F) * UV_OFFSET + vOffset)
              .setColor(cloudRed, cloudGreen, cloudBlue, 0.8F)
              .setNormal(0.0F, 1.0F, 0.0F);
          consumer.addVertex(xOffset + 8.0F, cloudY + 4.0F - MOJANG_CLOUD_OFFSET,
                  zOffset + 8.0F)
              .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                  (zOffset + 8.0F) * UV_OFFSET + vOffset)
              .setColor(cloudRed, cloudGreen, cloudBlue, 0.8F)
              .setNormal(0.0F, 1.0F, 0.0F);
          consumer.addVertex(xOffset + 8.0F, cloudY + 4.0F - MOJANG_CLOUD_OFFSET,
                  zOffset)
              .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset, zOffset * UV_OFFSET + vOffset)
              .setColor(cloudRed, cloudGreen, cloudBlue, 0.8F)
              .setNormal(0.0F, 1.0F, 0.0F);
          consumer.addVertex(xOffset, cloudY + 4.0F - MOJANG_CLOUD_OFFSET, zOffset)
              .setUv(xOffset * UV_OFFSET + uOffset, zOffset * UV_OFFSET + vOffset)
              .setColor(cloudRed, cloudGreen, cloudBlue, 0.8F)
              .setNormal(0.0F, 1.0F, 0.0F);
        }

        // Negative-x slices are emitted only for tiles 0..4, and positive-x slices only for tiles
        // -3..1, so tiles 0 and 1 get both. Each tile has one slice per cell boundary. The u
        // coordinate samples the cell center (+0.5), so each slice takes one texel column's color.
        if (cloudEdgeX > -1) {
          for (int index = 0; index < 8; ++index) {
            consumer.addVertex(xOffset + index + 0.0F, cloudY + 0.0F, zOffset + 8.0F)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    (zOffset + 8.0F) * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(-1.0F, 0.0F, 0.0F);
            consumer.addVertex(xOffset + index + 0.0F, cloudY + 4.0F, zOffset + 8.0F)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    (zOffset + 8.0F) * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(-1.0F, 0.0F, 0.0F);
            consumer.addVertex(xOffset + index + 0.0F, cloudY + 4.0F, zOffset)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    zOffset * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(-1.0F, 0.0F, 0.0F);
            consumer.addVertex(xOffset + index + 0.0F, cloudY + 0.0F, zOffset)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    zOffset * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(-1.0F, 0.0F, 0.0F);
          }
        }

        // Positive-x slices sit at the far edge of each cell, pulled in by the small offset.
        if (cloudEdgeX <= 1) {
          for (int index = 0; index < 8; ++index) {
            consumer.addVertex(
                    xOffset + index + 1.0F - MOJANG_CLOUD_OFFSET, cloudY + 0.0F,
                    zOffset + 8.0F
                )
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    (zOffset + 8.0F) * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(1.0F, 0.0F, 0.0F);
            consumer.addVertex(
                    xOffset + index + 1.0F - MOJANG_CLOUD_OFFSET, cloudY + 4.0F,
                    zOffset + 8.0F
                )
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    (zOffset + 8.0F) * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(1.0F, 0.0F, 0.0F);
            consumer.addVertex(xOffset + index + 1.0F - MOJANG_CLOUD_OFFSET, cloudY + 4.0F, zOffset)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    zOffset * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(1.0F, 0.0F, 0.0F);
            consumer.addVertex(xOffset + index + 1.0F - MOJANG_CLOUD_OFFSET, cloudY + 0.0F, zOffset)
                .setUv((xOffset + index + 0.5F) * UV_OFFSET + uOffset,
                    zOffset * UV_OFFSET + vOffset)
                .setColor(cloudXRed, cloudXGreen, cloudXBlue, 0.8F)
                .setNormal(1.0F, 0.0F, 0.0F);
          }
        }

        // Same split along z: negative-z slices for tiles 0..4, each spanning the tile's full x
        // width at a cell boundary, with v taken at the cell center.
        if (cloudEdgeZ > -1) {
          for (int index = 0; index < 8; ++index) {
            consumer.addVertex(xOffset, cloudY + 4.0F, zOffset + index + 0.0F)
                .setUv(xOffset * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, -1.0F);
            consumer.addVertex(xOffset + 8.0F, cloudY + 4.0F, zOffset + index + 0.0F)
                .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, -1.0F);
            consumer.addVertex(xOffset + 8.0F, cloudY + 0.0F, zOffset + index + 0.0F)
                .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, -1.0F);
            consumer.addVertex(xOffset, cloudY + 0.0F, zOffset + index + 0.0F)
                .setUv(xOffset * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, -1.0F);
          }
        }

        // Positive-z slices for tiles -3..1, at the far z edge of each cell, pulled in by the
        // small offset.
        if (cloudEdgeZ <= 1) {
          for (int index = 0; index < 8; ++index) {
            consumer.addVertex(xOffset, cloudY + 4.0F, zOffset + index + 1.0F - MOJANG_CLOUD_OFFSET)
                .setUv(xOffset * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, 1.0F);
            consumer.addVertex(xOffset + 8.0F, cloudY + 4.0F, zOffset + index + 1.0F - MOJANG_CLOUD_OFFSET)
                .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, 1.0F);
            consumer.addVertex(xOffset + 8.0F, cloudY + 0.0F, zOffset + index + 1.0F - MOJANG_CLOUD_OFFSET)
                .setUv((xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, 1.0F);
            consumer.addVertex(xOffset, cloudY + 0.0F, zOffset + index + 1.0F - MOJANG_CLOUD_OFFSET)
                .setUv(xOffset * UV_OFFSET + uOffset,
                    (zOffset + index + 0.5F) * UV_OFFSET + vOffset)
                .setColor(cloudZRed, cloudZGreen, cloudZBlue, 0.8F)
                .setNormal(0.0F, 0.0F, 1.0F);
          }
        }
      }
    }
  }
}
