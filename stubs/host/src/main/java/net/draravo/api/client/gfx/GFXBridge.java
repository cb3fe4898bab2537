// Stand-in for the host's GL state bridge: does nothing but hand out the GL state view.
package net.draravo.api.client.gfx;

import net.draravo.api.client.gfx.pipeline.Blaze3DGlStatePipeline;

public class GFXBridge {

  private final Blaze3DGlStatePipeline blaze3DGlStatePipeline = new Blaze3DGlStatePipeline();

  public Blaze3DGlStatePipeline blaze3DGlStatePipeline() {
    return this.blaze3DGlStatePipeline;
  }

  public void disableDepth() {
  }

  public void enableDepth() {
  }
}
