package net.draravo.addons.flux.v1_17_1.batching.buffer;

import unnamed.dqg;
import unnamed.dqh;
import unnamed.enq;

public final class RenderLayerRenderer {

  public static void draw(enq renderType, dqg bufferBuilder) {
    // A builder that was never begun has nothing to draw, so it is skipped.
    if (!bufferBuilder.i()) {
      return;
    }
    // When bK is set, this call must come before b() finishes the builder.
    if (renderType.bK) {
      bufferBuilder.a(0.0F, 0.0F, 0.0F);
    }
    bufferBuilder.b();

    // The render type's a() and b() bracket the draw so its state applies only to this buffer.
    renderType.a();

    dqh.a(bufferBuilder);

    // stop drawing from this rendertype
    renderType.b();
  }

  /**
   * <p>This calls {@link dqg#b()} and {@link dqh#a(dqg)} to force the buffer to draw.
   */
  public static void draw(dqg buffer) {
    // No i() check or render type setup here, so the caller must have begun the buffer and set any
    // needed state.
    buffer.b();
    dqh.a(buffer);
  }
}
