// Stand-in for the host's event fired when setting widgets are made.
package net.draravo.api.event.labymod.config;

import java.util.List;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.event.Event;

public class SettingWidgetInitializeEvent implements Event {

  private final List<Widget> getSettings;

  public SettingWidgetInitializeEvent(List<Widget> getSettings) {
    this.getSettings = getSettings;
  }

  public List<Widget> getSettings() {
    return this.getSettings;
  }
}
