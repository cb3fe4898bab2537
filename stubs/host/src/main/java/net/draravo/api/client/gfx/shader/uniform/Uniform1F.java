// Stand-in for the host's float uniform.
package net.draravo.api.client.gfx.shader.uniform;

public class Uniform1F extends Uniform {

  private float value;

  public Uniform1F(String name) {
    super(name);
  }

  public void set(float value) {
    this.value = value;
  }
}
