// Stand-in for the host's BatchRectangleRenderer.
package net.draravo.api.client.render.draw.batch;

public class BatchRectangleRenderer {

  public void upload() {
  }

  public void pos(float a0, float a1, float a2, float a3) {
  }
}
