/*
 * Binds FluxBufferSource to ftp, eqf and epw, builds VersionedRenderLayerBuffer instances for it
 * and draws through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_20_4.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.FluxBufferSource;

import unnamed.epw;
import unnamed.eqf;
import unnamed.ftp;

public class VersionedFluxBufferSource extends
    FluxBufferSource<ftp, eqf, epw, VersionedRenderLayerBuffer> {

  public VersionedFluxBufferSource() {
    super(VersionedRenderLayerBuffer[]::new, VersionedRenderLayerBuffer::new);
  }

  @Override
  protected eqf getFallbackBuffer(ftp renderType) {
    // A fallback buffer is created once per render type with size 256, stored in fallbackBuffers
    // and reused on later calls.
    epw buffer = this.fallbackBuffers.get(renderType);
    if (buffer == null) {
      buffer = new epw(256);
      this.fallbackBuffers.put(renderType, buffer);
    }

    // Emulate BufferSource
    if (!buffer.k()) {
      // A buffer for which k() is already true is returned unchanged.
      buffer.a(renderType.I(), renderType.H());
    }

    return buffer;
  }

  @Override
  protected void drawBuffer(ftp renderType, epw buffer) {
    RenderLayerRenderer.draw(renderType, buffer);
  }
}
