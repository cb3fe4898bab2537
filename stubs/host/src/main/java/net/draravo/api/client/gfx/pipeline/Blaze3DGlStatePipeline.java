// Stand-in for the host's view of the game's GL state.
package net.draravo.api.client.gfx.pipeline;

public class Blaze3DGlStatePipeline {

  private final Blaze3DShaderUniformPipeline shaderUniformPipeline =
      new Blaze3DShaderUniformPipeline();

  public Blaze3DShaderUniformPipeline shaderUniformPipeline() {
    return this.shaderUniformPipeline;
  }
}
