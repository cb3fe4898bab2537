package net.draravo.addons.flux.v1_20_2.batching.buffer;

import unnamed.elk;
import unnamed.ell;
import unnamed.elx;
import unnamed.fom;

/**
 * Draws a filled buffer builder with the state of the given {@link fom}: sorts the quads if the
 * render type requires it, sets up the render state, uploads the buffer and clears the state again.
 */
public final class RenderLayerRenderer {

  public static void draw(fom layer, elk bufferBuilder) {
    // A builder that was never started holds nothing to draw.
    if (!bufferBuilder.j()) {
      return;
    }

    // Render types with this flag get their quads sorted before the buffer is ended.
    if (layer.cf) {
      bufferBuilder.a(elx.a);
    }

    elk.b end = bufferBuilder.c();
    if (end == null) {
      // Nothing was built, so there is nothing to draw
      return;
    }

    // The layer's state is set up before the upload and cleared after it. Do not reorder these
    // calls.
    layer.a();
    ell.a(end);
    layer.b();
  }

  /**
   * Sets up no render state. The caller must have set it up already.
   */
  public static void draw(elk.b buffer) {
    ell.a(buffer);
  }
}
