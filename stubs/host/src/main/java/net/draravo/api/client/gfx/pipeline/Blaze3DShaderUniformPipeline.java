// Stand-in for the host's view of the game's shader uniforms: colour modulator and fog.
package net.draravo.api.client.gfx.pipeline;

import org.joml.Vector4f;

public class Blaze3DShaderUniformPipeline {

  private final Vector4f colorModulator = new Vector4f(1, 1, 1, 1);
  private final Fog fog = new Fog();

  public Vector4f colorModulator() {
    return this.colorModulator;
  }

  public Fog fog() {
    return this.fog;
  }
}
