package net.draravo.addons.voicechat.api.audio.device;

import javax.sound.sampled.AudioFormat;

/**
 * Represents a device interface for input or output devices.
 */
public interface DeviceInterface {

  /**
   * Check if the device is ready to be used.
   *
   * @return false if the device should not be started, true otherwise
   */
  boolean isReady();

  /**
   * Starts the device interface.
   *
   * @param deviceName the device name to start
   * @param format     the audio format
   */
  void start(String deviceName, AudioFormat format);

  /**
   * Flushes remaining data from the device.
   */
  void flush();

  /**
   * Stops the device interface.
   */
  void stop();

  /**
   * Checks if the device is running.
   *
   * @return if the device is running
   */
  boolean isRunning();

  /**
   * Gets the type of the device.
   *
   * @return the type of the device
   */
  String getType();
}
