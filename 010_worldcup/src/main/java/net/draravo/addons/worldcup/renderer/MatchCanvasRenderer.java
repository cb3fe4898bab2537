/*
 * Draws the match list onto a world canvas, shifted by an optional offset stored under the canvas
 * metadata key "off" (zero when absent). It has no overlay and nothing to dispose.
 */
package net.draravo.addons.worldcup.renderer;

import javax.inject.Singleton;

import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasMeta;
import net.draravo.api.client.world.canvas.CanvasRenderer;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.math.vector.FloatVector3;

@Singleton
@Referenceable
public class MatchCanvasRenderer implements CanvasRenderer {

  private static final FloatVector3 DEFAULT_OFFSET = new FloatVector3(0, 0, 0);
  private final MatchListRenderer matchListRenderer;

  public MatchCanvasRenderer(MatchListRenderer matchListRenderer) {
    this.matchListRenderer = matchListRenderer;
  }

  @Override
  public void render2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side, float tickDelta) {
    // Push and pop keep this translation from leaking into later canvas drawing.
    stack.push();

    FloatVector3 offset = ((CanvasMeta)canvas.meta()).vector("off", DEFAULT_OFFSET);

    // The back face mirrors X and Z, so the offset lands on the same spot when seen from behind.
    float modX = side == CanvasSide.BACK ? -1F : 1F;
    // The offset is multiplied by 16 and Y is negated; e.g. off (1, 2, 0) on the back side
    // translates by (-16, -32, 0).
    stack.translate(offset.getX() * modX * 16F, -offset.getY()* 16F, offset.getZ() * modX * 16F);

    this.matchListRenderer.render(stack, canvas.getWidth(), canvas.getHeight());

    stack.pop();
  }

  @Override
  public void renderOverlay2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side, float tickDelta) {
  }

  @Override
  public boolean hasOverlay() {
    return false;
  }

  @Override
  public void dispose(Canvas canvas) {
  }
}
