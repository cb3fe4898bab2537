/*
 * Per-layer buffer that adapts this version's builders to the generic RenderLayerBuffer. It
 * creates new builders on demand and draws filled ones through RenderLayerRenderer with the
 * layer's render type.
 */
package net.draravo.addons.flux.v1_20_2.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.buffer.RenderLayerBuffer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import unnamed.elk;
import unnamed.elt;
import unnamed.fom;

public class VersionedRenderLayerBuffer extends RenderLayerBuffer<
    elt,
    elk
    > {

  public VersionedRenderLayerBuffer(RenderLayer layer) {
    super(layer, elk[]::new, () -> new elk(256));
  }

  @Override
  protected void drawBuffer(FluxRenderType renderType, elk buffer) {
    RenderLayerRenderer.draw((fom) renderType, buffer);
  }

  @Override
  protected boolean shouldPrepareBuffer(elk buffer, FluxRenderType renderType) {
    // A builder that is still building is reused as it is, unless the render type uses connected
    // primitives. In that case its content is drawn first and the builder is prepared again, so
    // the vertices of separate requests do not join into one primitive.
    if (buffer.j()) {
      if (!renderType.isConnectedPrimitives()) {
        return false;
      }
      this.drawBuffer(renderType, buffer);
      return true;
    }

    return true;
  }

  @Override
  protected void prepareBuffer(elk buffer, FluxRenderType renderType) {
    renderType.begin(buffer);
  }
}
