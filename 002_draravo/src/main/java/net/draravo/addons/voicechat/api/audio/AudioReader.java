package net.draravo.addons.voicechat.api.audio;

import java.util.UUID;

/**
 * Represents a reader of audio data.
 */
public interface AudioReader {

  /**
   * Called when a speaker instance received audio data.
   *
   * @param uuid      uuid of the player which this audio data belongs to
   * @param audioData the audio data
   */
  void read(UUID uuid, byte[] audioData);
}
