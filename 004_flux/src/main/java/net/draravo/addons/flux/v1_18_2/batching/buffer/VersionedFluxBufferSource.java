/*
 * Binds the generic FluxBufferSource to this version's types; its layers are
 * VersionedRenderLayerBuffer instances and drawing goes through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_18_2.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.FluxBufferSource;

import unnamed.dth;
import unnamed.dtq;
import unnamed.era;

public class VersionedFluxBufferSource extends
    FluxBufferSource<era, dtq, dth, VersionedRenderLayerBuffer> {

  public VersionedFluxBufferSource() {
    super(VersionedRenderLayerBuffer[]::new, VersionedRenderLayerBuffer::new);
  }

  @Override
  protected dtq getFallbackBuffer(era vanillaRenderType) {
    // Fallback builders are cached per render type in fallbackBuffers and created lazily as new
    // dth(256). A builder whose i() is false is begun with the type's A() and z() before it is
    // returned, so a builder already holding vertices is never restarted.
    dth buffer = this.fallbackBuffers.get(vanillaRenderType);
    if (buffer == null) {
      buffer = new dth(256);
      this.fallbackBuffers.put(vanillaRenderType, buffer);
    }

    if (!buffer.i()) {
      buffer.a(vanillaRenderType.A(), vanillaRenderType.z());
    }

    return buffer;
  }

  @Override
  protected void drawBuffer(era renderLayer, dth buffer) {
    RenderLayerRenderer.draw(renderLayer, buffer);
  }
}
