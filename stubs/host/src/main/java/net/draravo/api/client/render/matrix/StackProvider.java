// Stand-in for the host's matrix stack backend.
package net.draravo.api.client.render.matrix;

import net.draravo.api.util.math.matrix.FloatMatrix4;
import org.joml.Matrix4f;

public interface StackProvider {

  Matrix4f getPose();

  default FloatMatrix4 getPosition() {
    return new FloatMatrix4(this.getPose());
  }
}
