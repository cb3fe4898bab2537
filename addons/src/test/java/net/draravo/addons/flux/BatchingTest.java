/*
 * Checks the batching buffer source, using StringBuilders as buffers and render types that carry
 * only a layer and a name. Source builds one Layer per RenderLayer through its factory. Each Layer
 * adds itself to layers and logs the names of the types it draws into drawn, while Source logs
 * fallback draws with a "fallback " prefix. The order in drawn is therefore the order of the
 * draws.
 */
package net.draravo.addons.flux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import net.draravo.addons.flux.core.batching.buffer.FluxBufferSource;
import net.draravo.addons.flux.core.batching.buffer.RenderLayer;
import net.draravo.addons.flux.core.batching.buffer.RenderLayerBuffer;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;
import org.junit.jupiter.api.Test;

class BatchingTest {

  private final List<String> drawn = new ArrayList<>();
  private final List<Layer> layers = new ArrayList<>();

  @Test
  void oneBufferPerTypeInFirstUseOrderThenFallbacks() {
    Source source = new Source();
    Type cutout = new Type(RenderLayer.OPAQUE, "cutout");
    StringBuilder first = source.getBuffer(new Type(RenderLayer.OPAQUE, "solid"));
    // A second Type record with the same layer and name gets the same builder back.
    assertSame(first, source.getBuffer(new Type(RenderLayer.OPAQUE, "solid")));
    assertNotSame(first, source.getBuffer(cutout));
    source.getBuffer(new Type(RenderLayer.LINES, "lines"));
    // A plain String is not a FluxRenderType, so it takes the fallback path and is drawn after all
    // layered types.
    source.getBuffer("vanilla");

    source.endBatch();
    // solid, cutout and lines are drawn in first-use order, and the fallback comes last.
    assertEquals(List.of("solid", "cutout", "lines", "fallback vanilla"), this.drawn);

    // Index 0 is the OPAQUE layer, since the first request (solid) created it.
    Layer opaque = this.layers.get(0);
    source.getBuffer(cutout);
    // After endBatch, cutout is the first type used, so it takes slot 0 and gets the builder solid
    // used before.
    assertSame(first, opaque.getBufferImplementation(cutout), "slots go again by first use");
    for (int i = 0; i < 8; i++) {
      source.getBuffer(new Type(RenderLayer.OPAQUE, "type" + i));
    }
    // cutout plus type0 to type7 are nine types in use, and the layer's buffers() then has size
    // 16.
    assertEquals(16, opaque.buffers().size());
  }

  private record Type(RenderLayer renderLayer, String getName) implements FluxRenderType {

    @Override
    public void begin(Object memory) {
    }
  }

  private class Layer extends RenderLayerBuffer<StringBuilder, StringBuilder> {

    Layer(RenderLayer layer) {
      super(layer, StringBuilder[]::new, StringBuilder::new);
      BatchingTest.this.layers.add(this);
    }

    @Override
    protected void drawBuffer(FluxRenderType renderType, StringBuilder buffer) {
      BatchingTest.this.drawn.add(renderType.getName());
    }

    @Override
    protected void prepareBuffer(StringBuilder buffer, FluxRenderType renderType) {
    }
  }

  private class Source extends FluxBufferSource<Object, StringBuilder, StringBuilder, Layer> {

    Source() {
      super(Layer[]::new, layer -> new Layer(layer));
    }

    @Override
    protected StringBuilder getFallbackBuffer(Object renderType) {
      // One builder per fallback key, made on the first request.
      return this.fallbackBuffers.computeIfAbsent(renderType, type -> new StringBuilder());
    }

    @Override
    protected void drawBuffer(Object renderType, StringBuilder buffer) {
      BatchingTest.this.drawn.add("fallback " + renderType);
    }
  }
}
