/*
 * Turns the outline generator into a VertexWriter that keeps positions, texture coordinates and
 * light values but swaps every incoming color for one fixed color. The constructor injection packs
 * the four color ints once into flux$packedColor, which both writeVertex overloads send to the
 * wrapped f. The replaced a and e also forward to f's a, using b, c, d and e divided by 255.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.buffer;

import net.draravo.addons.flux.core.vertex.game.VertexWriter;
import net.draravo.api.util.ColorUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ehd;
import unnamed.ehi;

@Mixin(targets = "net.minecraft.client.renderer.OutlineBufferSource$EntityOutlineGenerator")
public abstract class MixinEntityOutlineGenerator extends ehd implements VertexWriter {
  @Shadow
  @Final
  private ehi f;

  @Shadow
  private double g;

  @Shadow
  private double h;

  @Shadow
  private double i;

  @Shadow
  private float j;

  @Shadow
  private float k;

  private int flux$packedColor;

  @Inject(method = "<init>", at = @At("TAIL"))
  private void flux$storeColor(
      ehi vertexConsumer, int colorRed, int colorGreen, int colorBlue, int colorAlpha, CallbackInfo ci
  ) {
    // Packed once per generator so each fast-path vertex reuses the same int.
    this.flux$packedColor = ColorUtil.packABGR(colorRed, colorGreen, colorBlue, colorAlpha);
  }

  /**
   * Forwards the vertex to the delegate vertex consumer using the outline color.
   */
  @Override
  @Overwrite
  public void a(
      float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlayCoords,
      int lightmapCoords, float normalX, float normalY, float normalZ
  ) {
    // The red, green, blue and alpha arguments are ignored; b, c, d and e are each divided by 255,
    // so 255 becomes 1.0.
    this.f.a(
        x, y, z, this.b / 255.0F, this.c / 255.0F, this.d / 255.0F, this.e / 255.0F, u, v, overlayCoords,
        lightmapCoords, normalX, normalY, normalZ);
  }

  /**
   * Forwards the last vertex to the delegate vertex consumer using the outline color.
   */
  @Overwrite
  public void e() {
    // Sends the stored g, h, i as position, narrowed from double to float, and j, k as texture
    // coordinates, with overlay 0, light 15728880 and a zero normal.
    this.f.a(
        (float) this.g, (float) this.h, (float) this.i, this.b / 255.0F, this.c / 255.0F, this.d / 255.0F,
        this.e / 255.0F, this.j, this.k, 0, 15728880, 0.0F, 0.0F, 0.0F);
  }

  /**
   * packedColor is ignored in both overloads; f must implement VertexWriter, or the cast throws
   * ClassCastException.
   */
  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, float normalX, float normalY, float normalZ) {
    ((VertexWriter) this.f).writeVertex(x, y, z, this.flux$packedColor, u, v, packedOverlayCoords,
        packedLightCoords, normalX, normalY, normalZ);
  }

  @Override
  public void writeVertex(float x, float y, float z, int packedColor, float u, float v, int packedOverlayCoords,
      int packedLightCoords, int packedNormal) {
    ((VertexWriter) this.f).writeVertex(x, y, z, this.flux$packedColor, u, v, packedOverlayCoords,
        packedLightCoords, packedNormal);
  }

  @Override
  public void ensureBufferCapacity(int requiredSize) {
    ((VertexWriter) this.f).ensureBufferCapacity(requiredSize);
  }

}
