// Stand-in for the host's event fired when a settings entry is built for the settings screen.
package net.draravo.api.event.labymod.config;

import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Event;

public class SettingInitializeEvent implements Event {

  private final Setting setting;

  public SettingInitializeEvent(Setting setting) {
    this.setting = setting;
  }

  public Setting setting() {
    return this.setting;
  }
}
