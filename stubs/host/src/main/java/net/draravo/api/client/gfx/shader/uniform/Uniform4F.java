// Stand-in for the host's four-float uniform.
package net.draravo.api.client.gfx.shader.uniform;

import org.joml.Vector4f;

public class Uniform4F extends Uniform {

  private final Vector4f value = new Vector4f();

  public Uniform4F(String name) {
    super(name);
  }

  public void set(Vector4f value) {
    this.value.set(value);
  }
}
