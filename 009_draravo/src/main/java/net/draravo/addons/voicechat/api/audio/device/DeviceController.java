/*
 * Registry of audio interfaces and of the selected input and output devices. Its default methods
 * route a DeviceType to the matching input or output method, and the switch expressions, having no
 * default branch, compile only if INPUT and OUTPUT are DeviceType's only constants.
 * setSelectedDeviceByIdentifier finds the DeviceInformation for an identifier and rejects a
 * missing or wrongly typed match. It leaves an equal selection untouched, and otherwise creates a
 * fresh Device through its audio interface and passes it to setSelectedDevice.
 */
package net.draravo.addons.voicechat.api.audio.device;

import java.io.IOException;
import java.util.Collection;

import net.draravo.addons.voicechat.api.audio.device.io.InputDevice;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice;
import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Referenceable
public interface DeviceController {

  void registerAudioInterface(@NotNull AudioInterface audioInterface);

  /**
   * Input is refreshed before output.
   */
  default void updateDevices() {
    this.updateInputDevices();
    this.updateOutputDevices();
  }

  void updateInputDevices();

  void updateOutputDevices();

  @NotNull Collection<DeviceInformation> getDevices(DeviceType type);

  boolean isInputDeviceRunning();

  boolean isOutputDeviceRunning();

  @Nullable InputDevice getSelectedInputDevice();

  @Nullable OutputDevice getSelectedOutputDevice();

  DeviceInformation getDefaultInputDevice();

  DeviceInformation getDefaultOutputDevice();

  void setSelectedInputDevice(@Nullable InputDevice device)
      throws IOException;

  void setSelectedOutputDevice(@Nullable OutputDevice device)
      throws IOException;

  DeviceInformation getDeviceByIdentifier(DeviceType deviceType, String identifier);

  Collection<AudioInterface> getAudioInterfaces();

  @Nullable AudioInterface getAudioInterface(String identifier);

  default void setSelectedDeviceByIdentifier(DeviceType deviceType, String identifier)
      throws IOException {
    DeviceInformation information = this.getDeviceByIdentifier(deviceType, identifier);
    if (information == null) {
      throw new IllegalArgumentException("Device with identifier " + identifier + " not found");
    }

    // Without this check, an OUTPUT device found under an INPUT request would replace the selected
    // output instead.
    if (information.getType() != deviceType) {
      throw new IllegalArgumentException(
          "Device with identifier " + identifier + " is not an " + deviceType.name() + " device");
    }

    Device currentDevice = this.getSelectedDevice(deviceType);
    // Equality uses DeviceInformation.equals, so the same identifier with a different format or
    // display name counts as a change and leads to a new Device.
    if (currentDevice != null && currentDevice.information().equals(information)) {
      return;
    }

    // Every call creates a new Device through the owning AudioInterface, and the setter may throw
    // IOException.
    this.setSelectedDevice(information.create());
  }

  @NotNull
  default Collection<DeviceInformation> getInputDevices() {
    return this.getDevices(DeviceType.INPUT);
  }

  @NotNull
  default Collection<DeviceInformation> getOutputDevices() {
    return this.getDevices(DeviceType.OUTPUT);
  }

  default @Nullable Device getSelectedDevice(DeviceType deviceType) {
    return switch (deviceType) {
      case INPUT -> this.getSelectedInputDevice();
      case OUTPUT -> this.getSelectedOutputDevice();
    };
  }

  default void setSelectedDevice(@NotNull Device selectedDevice)
      throws IOException {
    switch (selectedDevice.information().getType()) {
      case INPUT:
        // This cast throws ClassCastException if createDevice returned something other than an
        // InputDevice for an INPUT entry.
        this.setSelectedInputDevice((InputDevice) selectedDevice);
        break;
      case OUTPUT:
        this.setSelectedOutputDevice((OutputDevice) selectedDevice);
    }
  }

  /**
   * Refreshes only one direction, whereas updateDevices refreshes both.
   */
  default void updateDevice(DeviceType type) {
    switch (type) {
      case INPUT:
        this.updateInputDevices();
        break;
      case OUTPUT:
        this.updateOutputDevices();
    }
  }

  default DeviceInformation getDefaultDevice(DeviceType type) {
    return switch (type) {
      case INPUT -> this.getDefaultInputDevice();
      case OUTPUT -> this.getDefaultOutputDevice();
    };
  }

}
