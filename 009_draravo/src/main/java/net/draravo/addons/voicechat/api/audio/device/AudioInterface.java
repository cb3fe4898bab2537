package net.draravo.addons.voicechat.api.audio.device;

import java.util.Collection;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.api.client.component.Component;

/**
 * An audio backend that lists input and output devices in a given Format and creates Device
 * instances for them.
 */
public interface AudioInterface {

  /**
   * Retrieves the unique identifier for this audio interface.
   *
   * @return the unique identifier as a String.
   */
  String getIdentifier();

  /**
   * Gets the display name of this audio interface.
   *
   * @return the display name as a {@link Component}.
   */
  Component getDisplayName();

  /**
   * Retrieves the collection of available input devices.
   *
   * @return a collection of input devices.
   */
  Collection<DeviceInformation> getInputDevices();

  /**
   * Retrieves the collection of available output devices.
   *
   * @return a collection of output devices.
   */
  Collection<DeviceInformation> getOutputDevices();

  /**
   * Retrieves the default input device with the specified format.
   *
   * @param format The format of the device.
   * @return device with the specified format, or {@code null} if no device is available.
   */
  DeviceInformation getDefaultInputDevice(Format format);

  /**
   * Retrieves the default output device with the specified format.
   *
   * @param format The format of the device.
   * @return device with the specified format, or {@code null} if no device is available.
   */
  DeviceInformation getDefaultOutputDevice(Format format);

  /**
   * Creates a Device instance based on the provided DeviceInformation.
   *
   * @param device Information about the device to be created.
   * @return instance of the Device created.
   */
  Device createDevice(DeviceInformation device);

  /**
   * Clears the list of input devices.
   */
  void clearInputDevices();

  /**
   * Clears the list of output devices.
   */
  void clearOutputDevices();

  /**
   * Fetches the available input devices with the specified format.
   *
   * @param format the format of the devices to fetch.
   */
  void fetchInputDevices(Format format);

  /**
   * Fetches the available output devices with the specified format.
   *
   * @param format the format of the devices to fetch.
   */
  void fetchOutputDevices(Format format);

  /**
   * Updates and refreshes the input devices with the specified format.
   *
   * @param format The format of the input devices to fetch.
   */
  default void updateInputDevices(Format format) {
    // Clearing must come first. Fetching only skips duplicates and never removes devices that have
    // disappeared.
    this.clearInputDevices();
    this.fetchInputDevices(format);
  }

  /**
   * Updates and refreshes the output devices with the specified format.
   *
   * @param format The format of the output devices to fetch.
   */
  default void updateOutputDevices(Format format) {
    // Same order as for input: clear, then fetch, so removed outputs do not linger.
    this.clearOutputDevices();
    this.fetchOutputDevices(format);
  }

  /**
   * Gets the devices of the specified type.
   *
   * @param type Type of devices to retrieve.
   * @return devices of the specified type.
   */
  default public Collection<DeviceInformation> getDevices(DeviceType type) {
    // This switch expression has no default. Adding a DeviceType constant fails to compile here
    // until it is handled; a null type throws NullPointerException.
    return switch (type) {
      case INPUT -> this.getInputDevices();
      case OUTPUT -> this.getOutputDevices();
    };
  }

}
