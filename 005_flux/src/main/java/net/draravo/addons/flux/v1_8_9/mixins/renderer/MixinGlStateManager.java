package net.draravo.addons.flux.v1_8_9.mixins.renderer;

import java.nio.FloatBuffer;

import net.draravo.addons.flux.v1_8_9.gfx.ViewportTracker;
import net.draravo.api.client.gfx.pipeline.util.MatrixTracker;
import net.draravo.api.client.render.matrix.Stack;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import unnamed.bfl;

@Mixin(bfl.class)
public class MixinGlStateManager {

  // Model view and projection matrices come from the matrix trackers instead of the GPU.
  @Overwrite
  public static void a(int pname, FloatBuffer params) {
    // Only these two parameters are answered from the matrix trackers, so the result is only as
    // current as the tracker stacks.
    boolean stored = switch (pname) {
      case GL11.GL_MODELVIEW_MATRIX -> flux$store(MatrixTracker.MODEL_VIEW_MATRIX, params);
      case GL11.GL_PROJECTION_MATRIX -> flux$store(MatrixTracker.PROJECTION_MATRIX, params);
      default -> false;
    };

    if (stored) {
      return;
    }

    // Any other parameter is still queried from OpenGL.
    GL11.glGetFloatv(pname, params);
  }

  private static boolean flux$store(Stack stack, FloatBuffer buffer) {
    stack.getProvider().getPosition().store(buffer);
    return true;
  }

  // Routes viewport changes through the viewport tracker.
  @Overwrite
  public static void b(int x, int y, int width, int height) {
    // No OpenGL viewport call is made here, so the current viewport has to be read through
    // ViewportTracker.
    ViewportTracker.viewport(x, y, width, height);
  }

}
