/*
 * Recomputes the cached camera data without querying OpenGL. The model view and projection
 * matrices come through bfl.a, which MixinGlStateManager serves from MatrixTracker, and the
 * viewport comes from ViewportTracker. The view centre is unprojected at depth 0 into d and kept
 * as e, then f, h, i, j and g are derived from the player's yaw and pitch.
 */
package net.draravo.addons.flux.v1_8_9.mixins.renderer;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.draravo.addons.flux.core.util.MathUtil;
import net.draravo.addons.flux.v1_8_9.gfx.ViewportTracker;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.aui;
import unnamed.auz;
import unnamed.bfl;
import unnamed.ns;
import unnamed.wn;

@Mixin(auz.class)
public class MixinActiveRenderInfo {

  @Shadow
  @Final
  private static FloatBuffer b;
  @Shadow
  @Final
  private static FloatBuffer c;
  @Shadow
  @Final
  private static IntBuffer a;
  @Shadow
  @Final
  private static FloatBuffer d;
  @Shadow
  private static aui e;
  @Shadow
  private static float f;
  @Shadow
  private static float h;
  @Shadow
  private static float i;
  @Shadow
  private static float j;
  @Shadow
  private static float g;

  // Takes the matrices and the viewport from the trackers instead of querying them from OpenGL.
  @Overwrite
  public static void a(wn player, boolean isThirdPersonFront) {
    // Served by the overwritten GlStateManager getter instead of the GPU.
    bfl.a(GL11.GL_MODELVIEW_MATRIX, b);
    bfl.a(GL11.GL_PROJECTION_MATRIX, c);
    ViewportTracker.store(a);

    // Adds offset and size and halves the sum; a viewport of 0, 0, 1920, 1080 gives the point 960,
    // 540.
    float viewportCenterX = (a.get(0) + a.get(2)) / 2;
    float viewportCenterY = (a.get(1) + a.get(3)) / 2;

    GLU.gluUnProject(viewportCenterX, viewportCenterY, 0.0F, b, c,
        a, d);
    e = new aui(d.get(0), d.get(1), d.get(2));
    // The third person front view makes offsetModifier -1; any other view makes it 1.
    int offset = isThirdPersonFront ? 1 : 0;
    float offsetModifier = 1 - offset * 2;
    float pitch = player.z;
    float yaw = player.y;
    f = ns.b(yaw * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    h = ns.a(yaw * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    // h and f already carry offsetModifier, so the second factor cancels it here: in the front
    // view (-1) × (-1) = 1.
    i = -h * ns.a(pitch * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    j = f * ns.a(pitch * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    g = ns.b(pitch * MathUtil.DEGREES_TO_RADIANS);
  }


}
