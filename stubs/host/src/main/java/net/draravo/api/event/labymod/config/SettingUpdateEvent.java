// Stand-in for the host's event fired before and after a setting changes.
package net.draravo.api.event.labymod.config;

import net.draravo.api.event.Phase;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Event;

public class SettingUpdateEvent implements Event {

  private final Phase phase;
  private final Setting setting;
  private final Object getValue;

  public SettingUpdateEvent(Phase phase, Setting setting, Object getValue) {
    this.phase = phase;
    this.setting = setting;
    this.getValue = getValue;
  }

  public Phase phase() {
    return this.phase;
  }

  public Setting setting() {
    return this.setting;
  }

  public Object getValue() {
    return this.getValue;
  }
}
