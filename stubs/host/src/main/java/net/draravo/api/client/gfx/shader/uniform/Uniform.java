// Stand-in for a shader uniform of the host, by name.
package net.draravo.api.client.gfx.shader.uniform;

public class Uniform {

  private final String name;

  public Uniform(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
