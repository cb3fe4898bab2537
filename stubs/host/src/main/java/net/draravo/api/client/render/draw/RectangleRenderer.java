// Stand-in for the host's rectangle renderer: it records the rectangles drawn.
package net.draravo.api.client.render.draw;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.draravo.api.client.render.batch.RectangleRenderContext;
import net.draravo.api.client.render.matrix.Stack;

public class RectangleRenderer {

  private final List<float[]> drawn = new ArrayList<>();
  private float[] bounds;

  /** Runs a gradient batch against a context that draws nothing. */
  public void setupGradient(Stack stack, Consumer<RectangleRenderContext> consumer) {
    consumer.accept(new RectangleRenderContext());
  }

  public RectangleRenderer pos(float left, float top, float right, float bottom) {
    this.bounds = new float[] {left, top, right, bottom};
    return this;
  }

  /**
   * The colour is dropped here, so drawn() keeps bounds only; the host fills with it.
   */
  public RectangleRenderer color(int color) {
    return this;
  }

  public void render(Stack stack) {
    this.drawn.add(this.bounds);
  }

  public List<float[]> drawn() {
    return this.drawn;
  }

  public net.draravo.api.client.render.draw.batch.BatchRectangleRenderer beginBatch(
      net.draravo.api.client.render.matrix.Stack stack) {
    return new net.draravo.api.client.render.draw.batch.BatchRectangleRenderer();
  }
}
