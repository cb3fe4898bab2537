/*
 * Per-layer buffer for this version: new buffers are created with 256, prepared through the render
 * type's begin, and drawn through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_17_1.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.buffer.RenderLayerBuffer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import unnamed.dqg;
import unnamed.dqp;
import unnamed.enq;

public class VersionedRenderLayerBuffer extends RenderLayerBuffer<dqp, dqg> {

  public VersionedRenderLayerBuffer(RenderLayer renderLayer) {
    super(renderLayer, dqg[]::new, () -> new dqg(256));
  }

  @Override
  protected void drawBuffer(FluxRenderType renderType, dqg buffer) {
    // Render types reaching here must be enq instances; any other FluxRenderType fails this cast
    // with a ClassCastException.
    RenderLayerRenderer.draw((enq) renderType, buffer);
  }

  @Override
  protected void prepareBuffer(dqg buffer, FluxRenderType renderType) {
    // Only begin the buffer if it is not already building
    if (buffer.i()) {
      return;
    }
    renderType.begin(buffer);
  }

}
