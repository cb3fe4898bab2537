// Stand-in for the host's handler of a setting element: whether it can be used.
package net.draravo.api.configuration.settings;

public interface SettingHandler {

  default boolean isEnabled(Setting setting) {
    return true;
  }
}
