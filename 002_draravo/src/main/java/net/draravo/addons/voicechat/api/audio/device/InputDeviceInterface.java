package net.draravo.addons.voicechat.api.audio.device;

/**
 * Represents a device interface that provides the audio data.
 */
public interface InputDeviceInterface extends DeviceInterface {

  /**
   * Reads audio data from the device interface.
   *
   * @param length length of the data to read
   * @param timeoutInNanos timeout in nanos
   * @return array with the read data
   */
  byte[] read(int length, int timeoutInNanos);

  /**
   * Flushes the device interface.
   */
  @Override
  void flush();

  /**
   * Returns the amount of available data in the device interface.
   *
   * @return the amount of available data
   */
  int available();
}
