/*
 * Backs the graph with the given list, used as is without copying, so an entry's index is its
 * insertion position and findIndex matches by equals. addEntry does not reject duplicates, so
 * callers check findIndex first, and removeEntry drops only the first match.
 */
package net.draravo.addons.flux.core.batching.buffer.graph;

import java.util.List;

import net.draravo.addons.flux.core.batching.gl.FluxRenderType;

public class VanillaRenderGraph implements RenderGraph<FluxRenderType> {

  private final List<FluxRenderType> renderTypes;

  public VanillaRenderGraph(List<FluxRenderType> renderTypes) {
    this.renderTypes = renderTypes;
  }

  @Override
  public int findIndex(FluxRenderType renderType) {
    return this.renderTypes.indexOf(renderType);
  }

  @Override
  public void addEntry(FluxRenderType renderType) {
    this.renderTypes.add(renderType);
  }

  @Override
  public void removeEntry(FluxRenderType renderType) {
    this.renderTypes.remove(renderType);
  }

  @Override
  public FluxRenderType getEntry(int index) {
    return this.renderTypes.get(index);
  }

  @Override
  public void clear() {
    this.renderTypes.clear();
  }

  @Override
  public int size() {
    return this.renderTypes.size();
  }
}
