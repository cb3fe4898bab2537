/*
 * Hooks for refreshing render buffers; self returns the object as this interface, or null when it
 * does not implement it, and tracking buffers are off by default.
 */
package net.draravo.addons.flux.core.buffer;

import org.jetbrains.annotations.Nullable;

public interface GameRenderBuffers {

  boolean DISABLE_ENHANCED_RENDERER = true;

  @Nullable
  static GameRenderBuffers self(Object buffers) {
    if (!(buffers instanceof GameRenderBuffers)) {
      return null;
    }
    return (GameRenderBuffers) buffers;
  }

  void refreshRenderBuffers(boolean fabulous);

  void updateBufferSource();

  default boolean useTrackingBuffers() {
    return false;
  }

}
