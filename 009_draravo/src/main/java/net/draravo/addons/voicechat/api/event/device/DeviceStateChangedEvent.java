/*
 * Device event that also records whether the device is now open (true) or closed (false), fixed at
 * construction.
 */
package net.draravo.addons.voicechat.api.event.device;

import net.draravo.addons.voicechat.api.audio.device.Device;

public class DeviceStateChangedEvent extends DeviceEvent {

  private final boolean open;

  public DeviceStateChangedEvent(Device source, boolean open) {
    super(source);
    this.open = open;
  }

  public boolean isOpen() {
    return this.open;
  }

}
