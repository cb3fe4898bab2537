package net.draravo.addons.voicechat.api.audio.device;

import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.stream.user.AudioStream;

/**
 * Represents an output device interface.
 */
public interface OutputDeviceInterface extends DeviceInterface {

  /**
   * Check if the output device is mono
   *
   * @return if the output device is mono
   */
  boolean isMono();

  /**
   * Write data to the device interface.
   *
   * @param bytes data to write to the device interface
   */
  void write(byte[] bytes);

  /**
   * Play audio data from the given streams.
   *
   * @param streams the streams to play
   */
  void play(Map<UUID, AudioStream> streams);
}
