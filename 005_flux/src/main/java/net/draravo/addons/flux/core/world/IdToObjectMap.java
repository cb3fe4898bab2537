/*
 * Wraps a fastutil long-keyed map and delegates every call; only get and getOrDefault catch any
 * Throwable, log it and return a fallback instead of failing.
 */
package net.draravo.addons.flux.core.world;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.draravo.api.util.logging.Logging;

public class IdToObjectMap<V> {

  private static final Logging LOGGER = Logging.create(IdToObjectMap.class);

  private final Long2ObjectMap<V> map;

  public IdToObjectMap() {
    // The default backing store is a Long2ObjectOpenHashMap; the other constructor keeps the given
    // map itself, so the caller shares it.
    this(new Long2ObjectOpenHashMap<>());
  }

  public IdToObjectMap(Long2ObjectMap<V> map) {
    this.map = map;
  }

  public boolean containsKey(long key) {
    return this.map.containsKey(key);
  }

  public void put(long key, V value) {
    this.map.put(key, value);
  }

  public V remove(long key) {
    return this.map.remove(key);
  }

  public V get(long key) {
    try {
      return this.map.get(key);
    } catch (Throwable throwable) {
      LOGGER.error("Unexpected error", throwable);
    }
    return null;
  }

  public V getOrDefault(long key, V defaultValue) {
    try {
      V result = this.map.getOrDefault(key, defaultValue);
      // A key that is mapped to null also yields defaultValue rather than null.
      return result == null ? defaultValue : result;
    } catch (Throwable throwable) {
      LOGGER.error("Unexpected error", throwable);
    }
    return defaultValue;
  }

  public int size() {
    return this.map.size();
  }
}
