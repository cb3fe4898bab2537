/*
 * Signals an audio device failure as an IOException and carries the Device involved, which a
 * handler can read back through getDevice.
 */
package net.draravo.addons.voicechat.api.audio.device.exception;

import java.io.IOException;

import net.draravo.addons.voicechat.api.audio.device.Device;

public class DeviceException extends IOException {

  /**
   * Stored exactly as given, and neither constructor checks it for null.
   */
  private final Device device;

  public DeviceException(Device device, String message) {
    super(message);
    this.device = device;
  }

  public DeviceException(Device device, String message, Throwable cause) {
    super(message, cause);
    this.device = device;
  }

  public Device getDevice() {
    return this.device;
  }
}
