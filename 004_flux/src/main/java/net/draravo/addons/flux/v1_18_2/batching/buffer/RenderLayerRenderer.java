package net.draravo.addons.flux.v1_18_2.batching.buffer;

import unnamed.dth;
import unnamed.dti;
import unnamed.era;

public final class RenderLayerRenderer {

  public static void draw(era renderType, dth bufferBuilder) {
    if (!bufferBuilder.i()) { // throws an exception if we call build if isDrawing is false
      return;
    }

    if (renderType.bK) { // sort
      bufferBuilder.a(0.0F, 0.0F, 0.0F);
    }

    // render the buffer
    bufferBuilder.b();
    // The type's a() and b() bracket the draw of the finished buffer, so keep them in this order.
    renderType.a();
    dti.a(bufferBuilder);
    renderType.b();
  }

  /**
   * Unlike the other overload, this skips the drawing check, the sort and the type's state calls.
   */
  public static void draw(dth buffer) {
    buffer.b();
    dti.a(buffer);
  }


}
