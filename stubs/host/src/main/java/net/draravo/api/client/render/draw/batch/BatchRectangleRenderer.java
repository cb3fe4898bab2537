// Stand-in for the host's batched rectangle drawing: builds nothing, draws nothing.
package net.draravo.api.client.render.draw.batch;

public class BatchRectangleRenderer {

  public BatchRectangleRenderer build() {
    return this;
  }

  public BatchRectangleRenderer color(int argb) {
    return this;
  }

  public BatchRectangleRenderer outline(int colorTop, int colorBottom, float width) {
    return this;
  }

  public BatchRectangleRenderer pos(float left, float top, float right, float bottom) {
    return this;
  }

  public void upload() {
  }
}
