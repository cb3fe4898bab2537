package net.draravo.addons.worldcup.stream.listener;

import net.draravo.api.client.resources.texture.GameImage;

/**
 * Receives any {@link GameImage} of the stream
 */
public interface VideoStreamListener {

  void updateImage(GameImage image);

  /**
   * This does nothing by default. Override it only when there is something to free.
   */
  default void release() {
  }
}
