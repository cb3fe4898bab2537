/*
 * Base for devices that keeps their DeviceInformation and a Logging instance named after the
 * device identifier. It fires a DeviceStateChangedEvent through Laby, with true when the device is
 * opened and false when it is closed. Here open uses neither its format nor its buffer size; it
 * only fires the event.
 */
package net.draravo.addons.voicechat.api.audio.device.io;

import net.draravo.addons.voicechat.api.audio.device.Device;
import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.exception.DeviceException;
import net.draravo.addons.voicechat.api.audio.device.util.Format;
import net.draravo.addons.voicechat.api.event.device.DeviceStateChangedEvent;
import net.draravo.api.Laby;
import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDevice implements Device {

  protected final Logging logging;
  @NotNull
  protected final DeviceInformation information;

  public AbstractDevice(@NotNull DeviceInformation information) {
    this.information = information;
    // The identifier is turned into a string to name the logger, so information and its identifier
    // must not be null, or construction throws.
    this.logging = Logging.create(information.getIdentifier().toString());
  }

  @Override
  public void open(Format format, int bufferSize) throws DeviceException {
    Laby.fireEvent(new DeviceStateChangedEvent(this, true));
  }

  @Override
  public void close() {
    Laby.fireEvent(new DeviceStateChangedEvent(this, false));
  }

  @Override
  @NotNull
  public DeviceInformation information() {
    return this.information;
  }
}
