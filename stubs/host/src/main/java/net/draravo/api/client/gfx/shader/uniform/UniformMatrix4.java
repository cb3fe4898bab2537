// Stand-in for the host's 4x4 matrix uniform.
package net.draravo.api.client.gfx.shader.uniform;

import org.joml.Matrix4f;

public class UniformMatrix4 extends Uniform {

  private final Matrix4f value = new Matrix4f();

  public UniformMatrix4(String name) {
    super(name);
  }

  public void set(Matrix4f value) {
    this.value.set(value);
  }
}
