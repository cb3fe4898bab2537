package net.draravo.addons.flux.v1_20_2.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.AbstractVertexConsumer;
import unnamed.VertexConsumer;

/**
 * Outline consumer that replaces every vertex color with the outline color on both the vanilla
 * path and the direct-write path.
 */
@Mixin(targets = "net.minecraft.client.renderer.OutlineBufferSource$EntityOutlineGenerator")
public abstract class MixinEntityOutlineGenerator extends AbstractVertexConsumer implements
    VertexWriter {

  @Shadow
  @Final
  private VertexConsumer delegate;

  @Shadow
  private double posX;

  @Shadow
  private double posY;

  @Shadow
  private double posZ;

  @Shadow
  private float u;

  @Shadow
  private float v;

  /**
   * The constructor's color packed as ABGR once, so each direct write reuses it without
   * converting.
   */
  private int flux$packedColor;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeColor(
      VertexConsumer delegate,
      int red, int green, int blue, int alpha,
      CallbackInfo ci
  ) {
    // Runs at the end of the constructor with the same color components the constructor received.
    this.flux$packedColor = ColorUtil.packABGR(red, green, blue, alpha);
  }

  /**
   * Forwards the vertex to the delegate using the outline color.
   *
   * @param x             the x position for the given vertex
   * @param y             the y position for the given vertex
   * @param z             the z position for the given vertex
   * @param red           unused, the outline color is used instead
   * @param green         unused, the outline color is used instead
   * @param blue          unused, the outline color is used instead
   * @param alpha         unused, the outline color is used instead
   * @param u             the u-coordinate of the texture to use
   * @param v             the v-coordinate of the texture to use
   * @param packedOverlay the packed overlay-coordinates to use or the packed red color
   * @param packedLight   the lightmap-coordinates to use, or the packed green and blue color
   * @param normalX       the x normal vector
   * @param normalY       the y normal vector
   * @param normalZ       the z normal vector
   */
  @Override
  @Overwrite
  public void vertex(
      float x, float y, float z,
      float red, float green, float blue, float alpha,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    // The incoming color parameters are dropped. The stored components are scaled by 1/255 into
    // the 0 to 1 range that vertex expects; for example, 255 gives 1.0.
    this.delegate.vertex(
        x, y, z,
        this.red / 255F,
        this.green / 255F,
        this.blue / 255F,
        this.alpha / 255F,
        u,
        v,
        packedOverlay,
        packedLight,
        normalX, normalY, normalZ
    );
  }

  /**
   * Emits a vertex from the position and uv fields set by earlier calls, using the outline color,
   * fixed overlay and light values, and a zero normal.
   */
  @Overwrite
  public void endVertex() {
    this.delegate.vertex(
        (float) this.posX,
        (float) this.posY,
        (float) this.posZ,
        this.red / 255F,
        this.green / 255F,
        this.blue / 255F,
        this.alpha / 255F,
        this.u,
        this.v,
        0, 15728880, 0.0F, 0.0F, 0.0F
    );
  }

  /**
   * packedColor is ignored in favor of the stored outline color. The delegate must implement
   * VertexWriter, or the cast throws ClassCastException.
   */
  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      float normalX, float normalY, float normalZ
  ) {
    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        this.flux$packedColor,
        u, v,
        packedOverlay, packedLight,
        normalX, normalY, normalZ
    );
  }

  @Override
  public void writeVertex(
      float x, float y, float z,
      int packedColor,
      float u, float v,
      int packedOverlay, int packedLight,
      int packedNormal
  ) {
    ((VertexWriter) this.delegate).writeVertex(
        x, y, z,
        this.flux$packedColor,
        u, v,
        packedOverlay, packedLight,
        packedNormal
    );
  }

  /**
   * Same requirement: a delegate that is not a VertexWriter makes this cast throw.
   */
  @Override
  public void ensureBufferCapacity(int vertices) {
    ((VertexWriter) this.delegate).ensureBufferCapacity(vertices);
  }

}
