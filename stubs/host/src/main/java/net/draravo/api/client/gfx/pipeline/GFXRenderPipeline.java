// Stand-in for the host's graphics pipeline: its frame hooks.
package net.draravo.api.client.gfx.pipeline;

import net.draravo.api.client.gfx.pipeline.context.FrameContextRegistry;

public class GFXRenderPipeline {

  private final FrameContextRegistry frameContextRegistry = new FrameContextRegistry();

  public FrameContextRegistry frameContextRegistry() {
    return this.frameContextRegistry;
  }
}
