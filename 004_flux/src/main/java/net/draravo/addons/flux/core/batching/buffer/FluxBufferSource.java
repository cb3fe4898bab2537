/*
 * Routes buffer requests by render type: a FluxRenderType goes to the RenderLayerBuffer picked by
 * its layer's ordinal, and any other type goes to a fallback buffer that the subclass supplies.
 * endBatch draws every layer and then the fallback map, while endLastBatch draws only the fallback
 * map. A tracking window, opened by beginTracking and closed by endTracking, draws the buffers of
 * the render types listed in trackedRenderTypes and then empties that list.
 */
package net.draravo.addons.flux.core.batching.buffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.draravo.addons.flux.core.batching.gl.FluxRenderType;
import net.draravo.core.util.ArrayIndex;

import org.jetbrains.annotations.NotNull;

public abstract class FluxBufferSource<RT, C, B extends C, RLB extends RenderLayerBuffer<C, B>> implements BufferTracker {

  protected final Map<RT, B> fallbackBuffers = new HashMap<>();
  private final ArrayIndex<RLB> buffers;

  protected final List<FluxRenderType> trackedRenderTypes = new ArrayList<>();
  protected boolean shouldTrackRenderTypes;

  /**
   * Builds one layer buffer per RenderLayer constant up front, so slot i always belongs to the
   * layer whose ordinal is i.
   */
  public FluxBufferSource(IntFunction<RLB[]> arrayConstructor,
      Function<RenderLayer, RLB> renderLayerBufferConstructor) {
    RenderLayer[] layers = RenderLayer.values();
    this.buffers = new ArrayIndex<>(layers.length, arrayConstructor);
    this.buffers.fill(index -> renderLayerBufferConstructor.apply(layers[index]));
  }

  @NotNull
  public C getBuffer(@NotNull RT renderType) {
    FluxRenderType self = FluxRenderType.self(renderType);

    // A render type that is not a FluxRenderType has no layer, so the subclass serves it instead.
    if(self == null) {
      return this.getFallbackBuffer(renderType);
    }

    RLB buffer = this.buffers.get(self.renderLayer().ordinal());
    if (buffer == null) {
      throw new RuntimeException();
    }
    return buffer.getBuffer(self);

  }

  public void endBatch() {
    this.buffers.forEach(RenderLayerBuffer::endBatch);

    this.drawFallbackBuffers();
  }

  public void endLastBatch() {
    this.drawFallbackBuffers();
  }

  protected abstract C getFallbackBuffer(RT renderType);

  protected abstract void drawBuffer(RT renderType, B buffer);

  @Override
  public void beginTracking() {
    // Opening a window while one is already open first closes the old one, which draws what it
    // recorded before tracking restarts.
    if(this.shouldTrackRenderTypes) {
      this.endTracking();
    }
    this.shouldTrackRenderTypes = true;
  }

  @Override
  public void endTracking() {
    this.shouldTrackRenderTypes = false;
    if(this.trackedRenderTypes.isEmpty()) {
      return;
    }

    for(FluxRenderType trackedRenderType : this.trackedRenderTypes) {
      RLB renderLayerBuffer = this.buffers.get(trackedRenderType.renderLayer().ordinal());
      if(renderLayerBuffer == null) {
        continue;
      }

      // Fetching through getBufferImplementation adds the type to its layer if it is absent and
      // runs the layer's prepare step before the buffer is drawn.
      B buffer = renderLayerBuffer.getBufferImplementation(trackedRenderType);
      this.drawBuffer((RT) trackedRenderType, buffer);
    }
    this.trackedRenderTypes.clear();
  }

  private void drawFallbackBuffers() {
    for(Map.Entry<RT, B> entry : this.fallbackBuffers.entrySet()) {
      this.drawBuffer(entry.getKey(), entry.getValue());
    }
  }

}
