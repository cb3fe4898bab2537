// Stand-in for the host's fog state (no fog).
package net.draravo.api.client.gfx.pipeline;

import org.joml.Vector4f;

public class Fog {

  private final Vector4f color = new Vector4f();

  public Vector4f color() {
    return this.color;
  }

  public float getSuppliedEnd() {
    return Float.MAX_VALUE;
  }

  public float getSuppliedStart() {
    return Float.MAX_VALUE;
  }
}
