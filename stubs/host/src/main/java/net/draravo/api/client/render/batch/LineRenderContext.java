// Stand-in for the host's LineRenderContext.
package net.draravo.api.client.render.batch;

public class LineRenderContext {

  public void begin(net.draravo.api.client.render.matrix.Stack a0) {
  }

  public void render(float a0, float a1, float a2, float a3, int a4, int a5, int a6, int a7) {
  }

  public void uploadToBuffer() {
  }
}
