// Stand-in for the host's canvas renderer contract.
package net.draravo.api.client.world.canvas;

import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;

public interface CanvasRenderer {

  void dispose(Canvas canvas);

  default boolean hasOverlay() {
    return true;
  }

  void render2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side, float tickDelta);

  void renderOverlay2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side, float tickDelta);

  enum CanvasSide {
    FRONT,
    BACK
  }
}
