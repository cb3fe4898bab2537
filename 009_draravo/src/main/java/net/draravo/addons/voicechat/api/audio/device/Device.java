/*
 * Handle for one audio device, which is opened with a format and frame size, started and stopped,
 * and closed. isOpen and isActive report its state.
 */
package net.draravo.addons.voicechat.api.audio.device;

import java.io.IOException;

import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.util.Format;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public interface Device {

  @NotNull DeviceInformation information();

  /**
   * For 16-bit PCM, 960 samples per frame take 960 × BYTES_PER_SAMPLE = 1920 bytes per channel.
   */
  void open(Format format, int samplesPerFrame) throws DeviceException;

  void start();

  void stop();

  boolean isOpen();

  boolean isActive();

  void close() throws IOException;

  @ApiStatus.Experimental
  long getProcessIntervalMs();

  // Bytes per sample of 16-bit PCM audio
  int BYTES_PER_SAMPLE = Short.BYTES;
}
