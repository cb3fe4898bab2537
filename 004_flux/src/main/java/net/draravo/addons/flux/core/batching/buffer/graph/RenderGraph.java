/*
 * An ordered, index-addressable set of render types; RenderLayerBuffer treats a findIndex result
 * of -1 as absent.
 */
package net.draravo.addons.flux.core.batching.buffer.graph;

public interface RenderGraph<T> {

  int findIndex(T renderType);

  void addEntry(T renderType);

  void removeEntry(T renderType);

  T getEntry(int index);

  void clear();

  int size();

}
