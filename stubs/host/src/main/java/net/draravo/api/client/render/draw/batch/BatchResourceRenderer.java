// Stand-in for the host's batched texture drawing: builds nothing, draws nothing.
package net.draravo.api.client.render.draw.batch;

public class BatchResourceRenderer {

  public BatchResourceRenderer build() {
    return this;
  }

  public BatchResourceRenderer pos(float x, float y) {
    return this;
  }

  public BatchResourceRenderer resolution(float width, float height) {
    return this;
  }

  public BatchResourceRenderer size(float width, float height) {
    return this;
  }

  public BatchResourceRenderer sprite(float x, float y, float width, float height) {
    return this;
  }

  public void upload() {
  }
}
