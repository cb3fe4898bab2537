/*
 * Version-specific RenderLayerBuffer that allocates its builders as new dth(256) and draws them
 * through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_18_2.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.buffer.RenderLayerBuffer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import unnamed.dth;
import unnamed.dtq;
import unnamed.era;

public class VersionedRenderLayerBuffer extends RenderLayerBuffer<dtq, dth> {

  public VersionedRenderLayerBuffer(RenderLayer renderLayer) {
    super(renderLayer, dth[]::new, () -> new dth(256));
  }

  @Override
  protected void drawBuffer(FluxRenderType renderType, dth buffer) {
    // The cast requires every FluxRenderType reaching this buffer to be an era; any other
    // implementation fails here with ClassCastException.
    RenderLayerRenderer.draw((era) renderType, buffer);
  }

  @Override
  protected void prepareBuffer(dth bufferBuilder, FluxRenderType renderType) {
    // A builder that is already in use is left alone, so repeated prepare calls within one batch
    // keep appending instead of beginning it again.
    if (bufferBuilder.i()) {
      return;
    }

    renderType.begin(bufferBuilder);
  }


}
