/*
 * Draws a grid of box-shaped clouds from a cached vertex buffer. Callers set the tick count and
 * camera position, then call render each frame with the cloud height and color. render splits the
 * camera-relative cloud origin into whole cells and a fractional remainder. It rebuilds and
 * uploads the geometry only when the whole cell or the color changes; otherwise it just shifts the
 * cached buffer by the fraction. The buffer is drawn through run(), once with the depth-only
 * program and then with the color program.
 */
package net.draravo.addons.flux.core.renderer.world.cloud;

import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.renderer.gfx.FluxRenderPrograms;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.GFXBridge;
import net.draravo.api.client.gfx.pipeline.GFXRenderPipeline;
import net.draravo.api.client.gfx.pipeline.buffer.BufferBuilder;
import net.draravo.api.client.gfx.pipeline.buffer.BufferConsumer;
import net.draravo.api.client.gfx.pipeline.buffer.BufferState;
import net.draravo.api.client.gfx.pipeline.buffer.renderer.RenderedBuffer;
import net.draravo.api.client.gfx.pipeline.program.RenderProgram;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.util.math.MathHelper;

public final class CloudRenderer implements Runnable {

  private static final ResourceLocation CLOUDS_LEGACY = ResourceLocation.create("minecraft",
      "textures/environment/clouds.png");

  /**
   * Subtracted from top faces and from positive-side faces so they sit just inside the 4-unit and
   * 1-unit boundaries rather than exactly on them.
   */
  private static final float MOJANG_CLOUD_OFFSET = 0.0009765625F;

  /**
   * Scales a cloud-space coordinate into texture space. buildCloudGeometry also multiplies the
   * whole-cell origin by it to get a texture scroll.
   */
  private static final float UV_OFFSET = 0.00390625F;

  private final FluxConfiguration configuration;

  /**
   * Static-draw buffer uploaded by render and null until the first successful build. Each rebuild
   * replaces it and disposes the old one.
   */
  private RenderedBuffer cloudBuffer;

  /**
   * Integer.MIN_VALUE serves as a "no cell yet" marker that a floored cell index normally never
   * equals.
   */
  private int previousCloudX = Integer.MIN_VALUE;

  private int previousCloudY = Integer.MIN_VALUE;

  private int previousCloudZ = Integer.MIN_VALUE;

  /**
   * Color last baked into the vertex colors, compared with the incoming color on every render.
   */
  private float previousCloudRed = 1;

  private float previousCloudGreen = 1;

  private float previousCloudBlue = 1;

  /**
   * Camera position stored by setPosition and read only by render, so it must be set before render
   * each frame.
   */
  private float camX;

  private float camY;

  private float camZ;

  /**
   * Tick count that, together with partialTicks, scrolls the clouds along X.
   */
  private int ticks;

  /**
   * Set whenever the cached buffer no longer matches. It starts true, so the first render always
   * builds geometry.
   */
  private boolean buildGeometry = true;

  public CloudRenderer(
      FluxConfiguration configuration
  ) {
    this.configuration = configuration;
  }

  /**
   * The global toggle and the buffered-clouds world option must both be on.
   */
  public boolean isEnabled() {
    return this.configuration.enabled().get()
        && this.configuration.world().bufferedClouds().get();
  }

  public CloudRenderer setTicks(int ticks) {
    this.ticks = ticks;
    return this;
  }

  public CloudRenderer setPosition(float x, float y, float z) {
    this.camX = x;
    this.camY = y;
    this.camZ = z;
    return this;
  }

  /**
   * Expects setTicks and setPosition to have been called for this frame. A NaN cloud height skips
   * drawing entirely.
   */
  public void render(
      Stack stack,
      float partialTicks,
      float cloudHeight,
      float red,
      float green,
      float blue
  ) {
    if (Float.isNaN(cloudHeight)) {
      return;
    }

    // Worked example: ticks 1000, partialTicks 0 and camX 100 give a progress of 30 and x = 130 /
    // 12 ≈ 10.83. X and Z are divided by 12 here and scaled back by 12 when drawing, while Y stays
    // a plain height difference plus 0.33.
    float animationProgress = (this.ticks + partialTicks) * 0.03F;
    final float x = (this.camX + animationProgress) / 12.0F;
    final float y = cloudHeight - this.camY + 0.33F;
    final float z = this.camZ / 12.0F + 0.33F;

    // Wraps x and z into [0, 2048). For x ≈ 10.83 the value is unchanged, while x = -3.5 gives
    // floor(-3.5 / 2048) = -1 and becomes 2044.5.
    float fixedCloudX = x - ((float) (MathHelper.floor(x / 2048.0) * 2048));
    float fixedCloudZ = z - ((float) (MathHelper.floor(z / 2048.0) * 2048));

    // These are the fractional remainders left after removing whole cells, applied each frame as a
    // translation rather than baked into vertices. For x ≈ 10.83 the remainder is ≈ 0.83. For Y,
    // (y / 4 - floor(y / 4)) * 4 is y modulo 4, so y = 128.33 gives 0.33.
    float fixedCloudXOnly = fixedCloudX - (float) MathHelper.floor(fixedCloudX);
    float fixedCloudYOnly = (y / 4.0F - (float) MathHelper.floor(y / 4.0F)) * 4.0F;
    float fixedCloudZOnly = fixedCloudZ - (float) MathHelper.floor(fixedCloudZ);

    // Whole-cell indices that key the cache. x ≈ 10.83 gives cloudX 10, and y = 128.33 gives
    // cloudY 32 because Y is bucketed in steps of 4.
    int cloudX = (int) Math.floor(fixedCloudX);
    int cloudY = (int) Math.floor(y / 4.0);
    int cloudZ = (int) Math.floor(fixedCloudZ);

    // A change in either the whole cell or the color invalidates the baked vertices, because the
    // cell origin (as texture offset and base height) and the color are both written into them.
    if (!this.isSameCloudPosition(cloudX, cloudY, cloudZ) || !this.isSameCloudColor(red, green,
        blue)) {
      this.previousCloudX = cloudX;
      this.previousCloudY = cloudY;
      this.previousCloudZ = cloudZ;

      this.previousCloudRed = red;
      this.previousCloudGreen = green;
      this.previousCloudBlue = blue;

      this.buildGeometry = true;
    }

    GFXRenderPipeline renderPipeline = Laby.labyAPI().gfxRenderPipeline();

    // Cleared before building so that only a null result from end() below sets it again.
    if (this.buildGeometry) {
      this.buildGeometry = false;

      BufferBuilder bufferBuilder = renderPipeline.getDefaultBufferBuilder();
      // Built with the COLOR program from the wrapped but unfloored x and z; buildCloudGeometry
      // floors them itself.
      bufferBuilder.begin(
          FluxRenderPrograms.cloud(CLOUDS_LEGACY, CloudRenderPass.COLOR),
          () -> "Cloud Geometry");

      this.buildCloudGeometry(bufferBuilder, fixedCloudX, y, fixedCloudZ, red, green, blue);

      BufferState bufferState = bufferBuilder.end();
      // A null state means no buffer was produced. The flag is set again to retry next frame, and
      // the earlier buffer is kept but not drawn this frame.
      if (bufferState == null) {
        this.buildGeometry = true;
        return;
      }

      // The old buffer is disposed only once a new state exists, so a null build never leaves the
      // renderer without a buffer.
      if (this.cloudBuffer != null) {
        this.cloudBuffer.dispose();
      }

      this.cloudBuffer = bufferState.uploadStaticDraw();
    }
    // Covers the case where no build has succeeded yet.
    if (this.cloudBuffer == null) {
      return;
    }

    stack.push();

    // Vertices are laid out one unit per texel column, so X and Z are scaled by 12 while Y stays
    // 1. The negative fractional translation then slides the grid between rebuilds, for example by
    // -0.83 units for x ≈ 10.83, and lifts it by the Y remainder.
    float scale = 12F;
    stack.scale(scale, 1F, scale);
    stack.translate(-fixedCloudXOnly, fixedCloudYOnly, -fixedCloudZOnly);

    // Both matrices must be on the pipeline before drawing, because the cloud shader's uniform
    // applier reads them from there.
    renderPipeline.setProjectionMatrix();
    renderPipeline.setModelViewMatrix(stack.getProvider().getPosition());

    // Hands this object to useVertexArray as the Runnable. The pop that follows undoes the pushed
    // transform.
    this.cloudBuffer.useVertexArray(this);

    stack.pop();
  }

  @Override
  public void run() {
    // The depth pass runs first and fills depth without color. The color pass then tests
    // less-or-equal, so only fragments at the nearest stored depth get colored, and overlapping
    // translucent faces are blended once rather than stacked.
    GFXBridge gfx = Laby.gfx();
    for (int renderPass = 0; renderPass < 2; renderPass++) {

      RenderProgram renderProgram;
      if (renderPass == 0) {
        renderProgram = FluxRenderPrograms.cloud(CLOUDS_LEGACY, CloudRenderPass.DEPTH);
      } else {
        renderProgram = FluxRenderPrograms.cloud(CLOUDS_LEGACY, CloudRenderPass.COLOR);
      }

      gfx.bindRenderProgram(renderProgram);
      this.cloudBuffer.draw();
      gfx.unbindRenderProgram(true);
    }
  }

  /**
   * Compares against the cached cell; the int arguments widen to float for the comparison.
   */
  private boolean isSameCloudPosition(float x, float y, float z) {
    return x == this.previousCloudX && y == this.previousCloudY && z == this.previousCloudZ;
  }

  /**
   * Uses exact float equality, so any change in the incoming color, however small, triggers a
   * rebuild.
   */
  private boolean isSameCloudColor(float x, float y, float z) {
    return x == this.previousCloudRed && y == this.previousCloudGreen && z
        == this.previousCloudBlue;
  }

  /**
   * Emits quads of four vertices for an 8 by 8 grid of cells, each 8 units square and 4 tall,
   * building only the faces selected by the camera-relative tests below. Alpha is always 0.8. Face
   * shading scales the color to 0.7 on bottoms, 0.9 on X sides and 0.8 on Z sides, and leaves tops
   * at full color.
   */
  private void buildCloudGeometry(
      BufferConsumer bufferBuilder,
      float x,
      float y,
      float z,
      float cloudRed,
      float cloudGreen,
      float cloudBlue
  ) {
    // Converts the whole-cell origin into a texture scroll so the cached vertices sample the
    // region for the current cell. With x ≈ 10.83 this is 10 × UV_OFFSET.
    float uOffset = MathHelper.floor(x) * UV_OFFSET;
    float vOffset = MathHelper.floor(z) * UV_OFFSET;

    float cloudXRed = cloudRed * 0.9F;
    float cloudXGreen = cloudGreen * 0.9F;
    float cloudXBlue = cloudBlue * 0.9F;

    float cloudYRed = cloudRed * 0.7F;
    float cloudYGreen = cloudGreen * 0.7F;
    float cloudYBlue = cloudBlue * 0.7F;

    float cloudZRed = cloudRed * 0.8F;
    float cloudZGreen = cloudGreen * 0.8F;
    float cloudZBlue = cloudBlue * 0.8F;

    // Cloud base relative to the camera, snapped to steps of 4 (for example 128 for y = 128.33).
    // The remainder is added later by the translation in render.
    float cloudY = MathHelper.floor(y / 4.0) * 4.0F;
    // Indices -3 to 4 give 8 cells per axis, so the geometry spans -24 to 40 units on X and Z.
    for (int cloudEdgeX = -3; cloudEdgeX <= 4; ++cloudEdgeX) {
      for (int cloudEdgeZ = -3; cloudEdgeZ <= 4; ++cloudEdgeZ) {
        float xOffset = (float) (cloudEdgeX * 8);
        float yOffset = (float) (cloudEdgeZ * 8);
        // Bottom faces are skipped once the base is 5 or more units below the camera.
        if (cloudY > -5.0F) {
          bufferBuilder.pos(xOffset, cloudY, yOffset + 8.0F)
              .uv(xOffset * UV_OFFSET + uOffset, (yOffset + 8.0F) * UV_OFFSET
                  + vOffset).color(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .normal(0.0F, -1.0F, 0.0F).endVertex();
          bufferBuilder.pos(xOffset + 8.0F, cloudY, yOffset + 8.0F)
              .uv((xOffset + 8.0F) * UV_OFFSET + uOffset, (yOffset + 8.0F)
                  * UV_OFFSET + vOffset).color(cloudYRed, cloudYGreen, cloudYBlue, 0.8F)
              .normal(0.0F, -1.0F, 0.0F).endVertex();
          bufferBuilder.pos(xOffset + 8.0F, cloudY, yOffset).uv((xOffset + 8.0F) * UV_OFFSET
                  + uOffset,
                  yOffset * UV_OFFSET + vOffset)
              .color(cloudYRed, cloudYGreen, cloudYBlue, 0.8F).normal(0.0F, -1.0F, 0.0F)
              .endVertex();
          bufferBuilder.pos(xOffset, cloudY, yOffset)
              .uv(xOffset * UV_OFFSET + uOffset, yOffset * UV_OFFSET + vOffset)
              .color(cloudYRed, cloudYGreen, cloudYBlue, 0.8F).normal(0.0F, -1.0F, 0.0F)
              .endVertex();
        }

        // Top faces, placed just under cloudY + 4, are skipped once the base is more than 5 units
        // above the camera. For cloudY between -5 (exclusive) and 5 (inclusive), both top and
        // bottom faces are built.
        if (cloudY <= 5.0F) {
          bufferBuilder.pos(xOffset, cloudY + 4.0F - MOJANG_CLOUD_OFFSET, yOffset + 8.0F)
              .uv(xOffset * UV_OFFSET + uOffset, (yOffset + 8.0F) * UV_OFFSET
                  + vOffset).color(cloudRed, cloudGreen, cloudBlue, 0.8F).normal(0.0F, 1.0F, 0.0F)
              .endVertex();
          bufferBuilder.pos(xOffset + 8.0F, cloudY + 4.0F - MOJANG_CLOUD_OFFSET, yOffset + 8.0F)
              .uv((xOffset + 8.0F) * UV_OFFSET + uOffset, (yOffset + 8.0F)
                  * UV_OFFSET + vOffset).color(cloudRed, cloudGreen, cloudBlue, 0.8F)
              .normal(0.0F, 1.0F, 0.0F).endVertex();
          bufferBuilder.pos(xOffset + 8.0F, cloudY + 4.0F - MOJANG_CLOUD_OFFSET, yOffset).uv((xOffset
                  + 8.0F)
                  * UV_OFFSET + uOffset,
                  yOffset * UV_OFFSET + vOffset)
              .color(cloudRed, cloudGreen, cloudBlue, 0.8F).normal(0.0F, 1.0F, 0.0F)
              .endVertex();
          bufferBuilder.pos(xOffset, cloudY + 4.0F - MOJANG_CLOUD_OFFSET, yOffset)
              .uv(xOffset * UV_OFFSET + uOffset, yOffset * UV_OFFSET + vOffset)
              .color(cloudRed, cloudGreen, cloudBlue, 0.8F).normal(0.0F, 1.0F, 0.0F)
              .endVertex();
        }

        // Faces with normal -X are built for cells 0 to 4 and faces with normal +X for cells -3 to
        // 1, so cells 0 and 1 get both. Each cell gets one quad per integer column, 8 in all, with
        // U sampled at index + 0.5, the middle of that column's texel.
        if (cloudEdgeX > -1) {
          for (int index = 0; index < 8; ++index) {
            bufferBuilder.pos(xOffset + (float) index + 0.0F, cloudY + 0.0F, yOffset + 8.0F).uv((
                        xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset,
                    (yOffset + 8.0F) * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(-1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 0.0F, cloudY + 4.0F, yOffset + 8.0F).uv((
                        xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset,
                    (yOffset + 8.0F) * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(-1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 0.0F, cloudY + 4.0F, yOffset)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, yOffset
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(-1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 0.0F, cloudY + 0.0F, yOffset)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, yOffset
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(-1.0F, 0.0F, 0.0F)
                .endVertex();
          }
        }

        // +X faces sit at index + 1 minus the small offset, just inside the far edge of the
        // column.
        if (cloudEdgeX <= 1) {
          for (int index = 0; index < 8; ++index) {
            bufferBuilder.pos(xOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET,
                    cloudY + 0.0F, yOffset + 8.0F)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, (yOffset + 8.0F)
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET,
                    cloudY + 4.0F, yOffset + 8.0F)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, (yOffset + 8.0F)
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET,
                    cloudY + 4.0F, yOffset)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, yOffset
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(1.0F, 0.0F, 0.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET,
                    cloudY + 0.0F, yOffset)
                .uv((xOffset + (float) index + 0.5F) * UV_OFFSET + uOffset, yOffset
                    * UV_OFFSET + vOffset)
                .color(cloudXRed, cloudXGreen, cloudXBlue, 0.8F).normal(1.0F, 0.0F, 0.0F)
                .endVertex();
          }
        }

        // Applies the same split along Z: -Z faces for cells 0 to 4 and +Z faces for cells -3 to
        // 1, with 8 quads per cell and V sampled at the middle of each row.
        if (cloudEdgeZ > -1) {
          for (int index = 0; index < 8; ++index) {
            bufferBuilder.pos(xOffset, cloudY + 4.0F, yOffset + (float) index + 0.0F).uv(xOffset
                        * UV_OFFSET + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, -1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + 8.0F, cloudY + 4.0F, yOffset + (float) index + 0.0F).uv((
                        xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, -1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + 8.0F, cloudY + 0.0F, yOffset + (float) index + 0.0F).uv((
                        xOffset + 8.0F) * UV_OFFSET + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, -1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset, cloudY + 0.0F, yOffset + (float) index + 0.0F).uv(xOffset
                        * UV_OFFSET + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, -1.0F)
                .endVertex();
          }
        }

        // +Z faces sit at index + 1 minus the small offset, just inside the far edge of the row.
        if (cloudEdgeZ <= 1) {
          for (int index = 0; index < 8; ++index) {
            bufferBuilder.pos(xOffset, cloudY + 4.0F,
                    yOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET).uv(xOffset * UV_OFFSET
                        + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, 1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + 8.0F, cloudY + 4.0F,
                    yOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET)
                .uv((xOffset + 8.0F) * UV_OFFSET + uOffset, (yOffset + (float) index + 0.5F)
                    * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, 1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset + 8.0F, cloudY + 0.0F,
                    yOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET)
                .uv((xOffset + 8.0F) * UV_OFFSET + uOffset, (yOffset + (float) index + 0.5F)
                    * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, 1.0F)
                .endVertex();
            bufferBuilder.pos(xOffset, cloudY + 0.0F,
                    yOffset + (float) index + 1.0F - MOJANG_CLOUD_OFFSET).uv(xOffset * UV_OFFSET
                        + uOffset,
                    (yOffset + (float) index + 0.5F) * UV_OFFSET + vOffset)
                .color(cloudZRed, cloudZGreen, cloudZBlue, 0.8F).normal(0.0F, 0.0F, 1.0F)
                .endVertex();
          }
        }
      }
    }
  }

}
