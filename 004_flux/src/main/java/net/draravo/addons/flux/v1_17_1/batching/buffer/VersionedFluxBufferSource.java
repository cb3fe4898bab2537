/*
 * Binds the generic FluxBufferSource to this version's types: per-layer buffers, one lazily
 * created fallback buffer per render type, and drawing through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_17_1.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.FluxBufferSource;

import unnamed.dqg;
import unnamed.dqp;
import unnamed.enq;

public class VersionedFluxBufferSource extends FluxBufferSource<enq, dqp, dqg, VersionedRenderLayerBuffer> {

  public VersionedFluxBufferSource() {
    super(VersionedRenderLayerBuffer[]::new, VersionedRenderLayerBuffer::new);
  }

  @Override
  protected dqp getFallbackBuffer(enq renderType) {
    dqg buffer = this.fallbackBuffers.get(renderType);
    // The first request for a render type creates a buffer of 256 and caches it in the inherited
    // map, so later requests reuse it.
    if (buffer == null) {
      buffer = new dqg(256);
      this.fallbackBuffers.put(renderType, buffer);
    }
    // Calls a(...) with the type's A() and z() only while i() is false, so a repeat request does
    // not repeat it.
    if (!buffer.i()) {
      buffer.a(renderType.A(), renderType.z());
    }
    return buffer;
  }

  @Override
  protected void drawBuffer(enq renderType, dqg buffer) {
    RenderLayerRenderer.draw(renderType, buffer);
  }
}
