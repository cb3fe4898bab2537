/*
 * Holds three shared atomic counters, each starting at zero, as implicitly static interface
 * constants.
 */
package net.draravo.addons.flux.api;

import java.util.concurrent.atomic.AtomicInteger;

public interface FluxIdentifiableCounter {

  AtomicInteger ENTITY_COUNTER = new AtomicInteger(0);
  AtomicInteger BLOCK_ENTITY_COUNTER = new AtomicInteger(0);
  AtomicInteger BANNER_PATTERN_COUNTER = new AtomicInteger(0);

}
