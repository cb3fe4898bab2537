// Stand-in for the host's SettingUpdateEvent.
package net.draravo.api.event.labymod.config;

public class SettingUpdateEvent {

  public boolean phase() {
    return false;
  }

  public Object setting() {
    return null;
  }

  public boolean getValue() {
    return false;
  }
}
