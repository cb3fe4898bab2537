package net.draravo.addons.voicechat.api.audio.device;

/**
 * Controls input and output devices.
 *
 * @see DeviceInterface
 */
public interface DeviceController {

  /**
   * Starts the input device and drains the input interface.
   *
   * @param name  the name of the device
   * @param inputDeviceInterface the input device interface
   */
  void startInputDevice(
      String name,
      InputDeviceInterface inputDeviceInterface);

  /**
   * Stops the input device.
   */
  void stopInput();

  /**
   * Starts the output interface and fills data from AudioStreams.
   *
   * @param name  the name of the device
   * @param outputInterface the output device interface
   */
  void startOutputDevice(
      String name,
      OutputDeviceInterface outputInterface
  );

  /**
   * Stops the output device.
   */
  void stopOutput();

  /**
   * Checks if the input device is running.
   *
   * @return if the device is running
   */
  boolean isInputDeviceRunning();

  /**
   * Checks if the output device is running.
   *
   * @return if the device is running
   */
  boolean isOutputDeviceRunning();

  /**
   * Gets the input interface.
   *
   * @return the input interface
   */
  InputDeviceInterface getInputDeviceInterface();

  /**
   * Gets the output interface.
   *
   * @return the output interface
   */
  OutputDeviceInterface getOutputDeviceInterface();

  /**
   * Ticks the device controller.
   */
  void tick();

  /**
   * Reopens the input interface.
   */
  void restartInput();

  /**
   * Reopens the output interface.
   */
  void restartOutput();
}
