package net.draravo.addons.voicechat.api.event.task;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.api.event.Event;

/**
 * This event will fire, when one of the audio tasks has changed the run lifecycle to start/stop.
 */
public class AudioTaskStateChangedEvent implements Event {

  /**
   * The device type identifies which audio task changed. Neither value is checked for null;
   * running is the state after the change.
   */
  private final DeviceType type;
  private final boolean running;

  public AudioTaskStateChangedEvent(DeviceType type, boolean running) {
    this.type = type;
    this.running = running;
  }

  public DeviceType getType() {
    return this.type;
  }

  public boolean isRunning() {
    return this.running;
  }

}
