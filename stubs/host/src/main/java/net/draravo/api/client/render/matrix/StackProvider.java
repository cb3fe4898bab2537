// Stand-in for the host's matrix stack backend.
package net.draravo.api.client.render.matrix;

import org.joml.Matrix4f;

public interface StackProvider {

  Matrix4f getPose();
}
