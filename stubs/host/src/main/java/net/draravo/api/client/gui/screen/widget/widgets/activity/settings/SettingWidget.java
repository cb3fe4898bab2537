// Stand-in for the host's widget that shows one setting.
package net.draravo.api.client.gui.screen.widget.widgets.activity.settings;

import net.draravo.api.configuration.settings.Setting;

public class SettingWidget extends net.draravo.api.client.gui.screen.widget.SimpleWidget {

  private final Setting setting;

  public SettingWidget(Setting setting) {
    this.setting = setting;
  }

  public Setting setting() {
    return this.setting;
  }
}
