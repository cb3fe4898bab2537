/*
 * Binds the generic FluxBufferSource to this version's render type, consumer and builder types. It
 * creates one VersionedRenderLayerBuffer per layer and, lazily, one fallback builder per render
 * type, and both are drawn through RenderLayerRenderer.
 */
package net.draravo.addons.flux.v1_20_2.batching.buffer;

import net.draravo.addons.flux.core.batching.buffer.FluxBufferSource;

import unnamed.elk;
import unnamed.elt;
import unnamed.fom;

public class VersionedFluxBufferSource extends FluxBufferSource<
    fom,
    elt,
    elk,
    VersionedRenderLayerBuffer> {

  public VersionedFluxBufferSource() {
    super(
        VersionedRenderLayerBuffer[]::new,
        VersionedRenderLayerBuffer::new
    );
  }

  @Override
  protected elt getFallbackBuffer(fom renderType) {
    elk buffer = this.fallbackBuffers.get(renderType);
    if (buffer == null) {
      buffer = new elk(256);
      this.fallbackBuffers.put(renderType, buffer);
    }

    // Only a builder that is not yet building is started, so repeated requests within one batch
    // keep appending to the same builder.
    if (!buffer.j()) {
      buffer.a(
          renderType.J(),
          renderType.I()
      );
    }

    return buffer;
  }

  @Override
  protected void drawBuffer(fom renderType, elk buffer) {
    RenderLayerRenderer.draw(renderType, buffer);
  }
}
