// Stand-in for the host's shader stage types.
package net.draravo.api.client.gfx.shader;

public final class Shader {

  private Shader() {
  }

  public enum Type {
    VERTEX,
    FRAGMENT
  }
}
