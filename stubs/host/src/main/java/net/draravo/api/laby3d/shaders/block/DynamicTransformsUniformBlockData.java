// Stand-in for the host's per-draw transform uniform block.
package net.draravo.api.laby3d.shaders.block;

import org.joml.Matrix4f;

public class DynamicTransformsUniformBlockData {

  private final Matrix4f modelViewMatrix = new Matrix4f();

  public Matrix4f modelViewMatrix() {
    return this.modelViewMatrix;
  }
}
