/*
 * Replaces static a() on the target. It reads both matrices through bus.c, which
 * MixinGlStateManager serves from tracked stacks, and takes the viewport from ViewportTracker. It
 * unprojects the point computed from the viewport at depth 0 into d and stores it in e. It then
 * sets f, h, i, j and g from the player's yaw and pitch.
 */
package net.draravo.addons.flux.v1_12_2.mixins.renderer;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.draravo.addons.flux.core.util.MathUtil;
import net.draravo.addons.flux.v1_12_2.gfx.ViewportTracker;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.aed;
import unnamed.bhe;
import unnamed.bhv;
import unnamed.bus;
import unnamed.rk;

@Mixin(value = bhv.class)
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
  private static bhe e;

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

  /**
   * @reason Viewport fix / performance change
   */
  @Overwrite
  public static void a(aed player, boolean isThirdPersonFront) {
    bus.c(GL11.GL_MODELVIEW_MATRIX, b);
    bus.c(GL11.GL_PROJECTION_MATRIX, c);
    ViewportTracker.store(a);
    // This is integer division before the value becomes a float. Viewport 0,0,1920,1080 gives 960
    // and 540, and a width of 1921 would also give 960.
    float viewportCenterX = (a.get(0) + a.get(2)) / 2;
    float viewportCenterY = (a.get(1) + a.get(3)) / 2;
    GLU.gluUnProject(viewportCenterX, viewportCenterY, 0.0F, b, c, a,
        d);

    e = new bhe(d.get(0), d.get(1), d.get(2));
    // offsetModifier is 1 normally and -1 in third-person front (1 - 1*2).
    int offset = isThirdPersonFront ? 1 : 0;
    float offsetModifier = (1 - offset * 2);

    float pitch = player.w;
    float yaw = player.v;

    f = rk.b(yaw * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    h = rk.a(yaw * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    // h and f already include offsetModifier, so multiplying by it again cancels the sign. As a
    // result i and j are the same in both modes, and only f and h flip.
    i = -h * rk.a(pitch * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    j = f * rk.a(pitch * MathUtil.DEGREES_TO_RADIANS) * offsetModifier;
    g = rk.b(pitch * MathUtil.DEGREES_TO_RADIANS);
  }
}
