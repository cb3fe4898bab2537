/*
 * Keeps a pool of buffers for one render layer, matched by position with the render types seen in
 * the current batch. getBufferImplementation finds the type's slot and, for a new type, appends it
 * and takes the next slot, then lets the subclass prepare the buffer. endBatch draws each used
 * slot in first-use order and forgets the types but keeps the buffers for reuse.
 */
package net.draravo.addons.flux.core.batching.buffer;

import java.util.ArrayList;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.draravo.addons.flux.core.batching.buffer.graph.RenderGraph;
import net.draravo.addons.flux.core.batching.buffer.graph.VanillaRenderGraph;
import net.draravo.addons.flux.core.batching.gl.FluxRenderType;
import net.draravo.core.util.ArrayIndex;

import org.jetbrains.annotations.NotNull;

public abstract class RenderLayerBuffer<C, B extends C> {

  private final RenderLayer renderLayer;

  private final ArrayIndex<B> buffers;
  private final RenderGraph<FluxRenderType> renderTypes;

  private final Supplier<B> defaultBufferConstructor;

  public RenderLayerBuffer(RenderLayer renderLayer, IntFunction<B[]> arrayConstructor,
      Supplier<B> defaultBufferConstructor) {
    this.renderLayer = renderLayer;

    // Starts empty, and a type's position in this graph is also its slot in buffers.
    this.renderTypes = new VanillaRenderGraph(new ArrayList<>());
    // Eight slots, each filled at once with a default buffer.
    this.buffers = new ArrayIndex<>(
        8,
        arrayConstructor
    );
    this.buffers.fill(defaultBufferConstructor);

    this.defaultBufferConstructor = defaultBufferConstructor;
  }

  public C getBuffer(@NotNull FluxRenderType renderType) {
    return this.getBufferImplementation(renderType);
  }

  public B getBufferImplementation(@NotNull FluxRenderType renderType) {
    int index = this.renderTypes.findIndex(renderType);
    if (index == -1) {
      // getIndex must run before addEntry because it uses the current type count as the new slot;
      // for example, with three types recorded, the fourth gets slot 3.
      index = this.getIndex();
      this.renderTypes.addEntry(renderType);
    }

    B buffer = this.buffers.get(index);
    if (buffer == null) {
      throw new NullPointerException("Could not find a buffer (Index: " + index + ", Type: "
          + renderType + ")");
    }

    // Preparation runs on every lookup, not only the first, unless shouldPrepareBuffer declines
    // it.
    this.onPrepareBuffer(buffer, renderType);
    return buffer;
  }

  public void endBatch() {
    // Only the first size() slots are in use; later slots keep their buffers for the next batch.
    for (int index = 0; index < this.renderTypes.size(); index++) {
      B buffer = this.buffers.get(index);
      if(buffer != null) {
        this.drawBuffer(this.renderTypes.getEntry(index), buffer);
      }
    }
    this.renderTypes.clear();
  }

  protected abstract void drawBuffer(FluxRenderType renderType, B buffer);

  protected boolean shouldPrepareBuffer(B buffer, FluxRenderType renderType) {
    return true;
  }

  protected abstract void prepareBuffer(B buffer, FluxRenderType renderType);

  private void onPrepareBuffer(B buffer, FluxRenderType renderType) {
    if (this.shouldPrepareBuffer(buffer, renderType)) {
      this.prepareBuffer(buffer, renderType);
    }
  }

  private int getIndex() {
    ArrayIndex<B> bufferIndex = this.buffers;

    int size = this.renderTypes.size();
    int indexSize = bufferIndex.size();
    // With 8 slots and 8 types, for example, 8 is not below 8, so the pool is asked to grow to 16,
    // any slot still null gets a new default buffer, and 8 is returned.
    if (size >= indexSize) {
      bufferIndex.grow(indexSize * 2);
      for(int index = 0; index < bufferIndex.size(); index++) {
        B buffer = bufferIndex.get(index);
        if(buffer == null) {
          bufferIndex.set(index, this.defaultBufferConstructor.get());
        }
      }
    }

    return size;
  }

  private void flushRenderTypeBuffer(FluxRenderType renderType) {
    B buffer = this.buffers.get(this.renderTypes.findIndex(renderType));
    if (buffer == null) {
      return;
    }

    this.drawBuffer(renderType, buffer);
  }

  public ArrayIndex<B> buffers() {
    return this.buffers;
  }

  public RenderGraph<FluxRenderType> renderTypes() {
    return this.renderTypes;
  }

  @Override
  public String toString() {
    return "RenderLayerBuffer["
        + this.renderLayer.toString()
        + ", RenderTypes: " + this.renderTypes.size()
        + "]";
  }

}
