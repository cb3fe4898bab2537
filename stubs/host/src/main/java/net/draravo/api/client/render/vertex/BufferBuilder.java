// Stand-in for the host's vertex buffer: takes vertices and drops them.
package net.draravo.api.client.render.vertex;

import net.draravo.api.client.render.matrix.Stack;

public class BufferBuilder {

  public BufferBuilder color(int argb) {
    return this;
  }

  public BufferBuilder next() {
    return this;
  }

  public BufferBuilder vertex(Stack stack, float x, float y, float z) {
    return this;
  }
}
