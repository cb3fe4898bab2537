// Stand-in for the host's 4x4 float matrix.
package net.draravo.api.util.math.matrix;

import java.nio.FloatBuffer;
import org.joml.Matrix4f;

public class FloatMatrix4 {

  private final Matrix4f matrix;

  public FloatMatrix4(Matrix4f matrix) {
    this.matrix = matrix;
  }

  public void store(FloatBuffer buffer) {
    this.matrix.get(buffer);
  }
}
