// Stand-in for the host's BatchResourceRenderer.
package net.draravo.api.client.render.draw.batch;

public class BatchResourceRenderer {

  public void pos(float a0, float a1) {
  }

  public void upload() {
  }
}
