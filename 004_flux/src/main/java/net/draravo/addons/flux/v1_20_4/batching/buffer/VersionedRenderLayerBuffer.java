/*
 * Supplies RenderLayerBuffer with epw buffers of size 256 and decides when a buffer must be
 * restarted. RenderLayerRenderer draws the buffer, and a restarted buffer is begun through its
 * render type.
 */
package net.draravo.addons.flux.v1_20_4.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.buffer.RenderLayerBuffer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

import unnamed.epw;
import unnamed.eqf;
import unnamed.ftp;

public class VersionedRenderLayerBuffer extends
    RenderLayerBuffer<eqf, epw> {

  public VersionedRenderLayerBuffer(RenderLayer renderLayer) {
    super(renderLayer, epw[]::new, () -> new epw(256));
  }

  @Override
  protected void drawBuffer(FluxRenderType renderType, epw buffer) {
    RenderLayerRenderer.draw((ftp) renderType, buffer);
  }

  @Override
  protected boolean shouldPrepareBuffer(epw buffer, FluxRenderType renderType) {
    // A buffer with k() false always needs preparing. With k() true, connected-primitive types
    // draw their current contents and then restart, while other types keep appending.
    if (buffer.k()) {
      // Keep building into the current buffer unless the primitives are connected
      if (!renderType.isConnectedPrimitives()) {
        return false;
      }

      this.drawBuffer(renderType, buffer);
    }

    return true;
  }

  @Override
  protected void prepareBuffer(epw buffer, FluxRenderType renderType) {
    renderType.begin(buffer);
  }
}
