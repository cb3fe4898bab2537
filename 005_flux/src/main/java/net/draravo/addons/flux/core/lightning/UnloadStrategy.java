package net.draravo.addons.flux.core.lightning;

/**
 * The unload strategy for chunks.
 */
public enum UnloadStrategy {
  /**
   * Immediately unload the section.
   */
  IMMEDIATELY,
  /**
   * Queue the light update for the section.
   */
  QUEUE,
  /**
   * Do not queue any light updates.
   */
  SKIP,
}
