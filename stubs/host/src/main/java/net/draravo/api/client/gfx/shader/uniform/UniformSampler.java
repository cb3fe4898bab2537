// Stand-in for the host's sampler uniform: name and texture unit.
package net.draravo.api.client.gfx.shader.uniform;

public class UniformSampler extends Uniform {

  private final int unit;

  public UniformSampler(String name, int unit) {
    super(name);
    this.unit = unit;
  }
}
