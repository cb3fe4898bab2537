/*
 * Stores values by long index in a fastutil map. The no-argument constructor creates an open hash
 * map, while the other wraps the caller's map directly, so both share entries.
 */
package net.draravo.addons.flux.core.lightning;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class LightCache<T> {

  private final Long2ObjectMap<T> cache;

  public LightCache() {
    this(new Long2ObjectOpenHashMap<>());
  }

  public LightCache(Long2ObjectMap<T> cache) {
    this.cache = cache;
  }

  public void put(long index, T value) {
    this.cache.put(index, value);
  }

  public T get(long index) {
    return this.cache.get(index);
  }

  public T remove(long index) {
    return this.cache.remove(index);
  }

}
