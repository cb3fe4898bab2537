// Stand-in for the host's rectangle batch: draws nothing.
package net.draravo.api.client.render.batch;

import net.draravo.api.client.render.vertex.BufferBuilder;

public class RectangleRenderContext {

  private final BufferBuilder builder = new BufferBuilder();

  public BufferBuilder getBuilder() {
    return this.builder;
  }

  public void renderGradientVertically(float left, float top, float right, float bottom,
      int topColor, int bottomColor) {
  }
}
