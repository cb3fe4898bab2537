/*
 * Base event carrying the audio Device it concerns, and the constructor stores whatever it is
 * given, null included.
 */
package net.draravo.addons.voicechat.api.event.device;

import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.Nullable;

public class DeviceEvent implements Event {

  private final Device device;

  public DeviceEvent(Device device) {
    this.device = device;
  }

  @Nullable
  public Device getDevice() {
    return this.device;
  }

}
