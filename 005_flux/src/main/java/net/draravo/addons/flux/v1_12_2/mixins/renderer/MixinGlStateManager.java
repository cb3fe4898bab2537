/*
 * Replaces two static methods of bus. c() answers model-view and projection queries from the
 * current position of the MatrixTracker stacks, and uses glGetFloatv for any other pname. b() only
 * forwards the viewport to ViewportTracker.viewport.
 */
package net.draravo.addons.flux.v1_12_2.mixins.renderer;

import java.nio.FloatBuffer;

import net.draravo.addons.flux.v1_12_2.gfx.ViewportTracker;
import net.draravo.api.client.gfx.pipeline.util.MatrixTracker;
import net.draravo.api.client.render.matrix.Stack;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;

import unnamed.bus;

@Mixin(value = bus.class)
public class MixinGlStateManager {

  /**
   * @reason Load the model view and projection matrices from the tracked matrix stacks instead of
   * querying them from OpenGL
   */
  @Overwrite
  public static void c(int pname, FloatBuffer params) {
    boolean stored = switch (pname) {
      case GL11.GL_MODELVIEW_MATRIX -> flux$store(MatrixTracker.MODEL_VIEW_MATRIX, params);
      case GL11.GL_PROJECTION_MATRIX -> flux$store(MatrixTracker.PROJECTION_MATRIX, params);

      default -> false;
    };

    if (!stored) {
      GL11.glGetFloatv(pname, params);
    }
  }

  @Unique
  private static boolean flux$store(Stack stack, FloatBuffer buffer) {
    stack.getProvider().getPosition().store(buffer);
    return true;
  }

  @Overwrite
  public static void b(int x, int y, int width, int height) {
    ViewportTracker.viewport(x, y, width, height);
  }
}
