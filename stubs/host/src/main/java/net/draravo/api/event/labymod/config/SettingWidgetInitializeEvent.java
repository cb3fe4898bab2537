// Stand-in for the host's SettingWidgetInitializeEvent.
package net.draravo.api.event.labymod.config;

public class SettingWidgetInitializeEvent {

  public Object getSettings() {
    return null;
  }
}
