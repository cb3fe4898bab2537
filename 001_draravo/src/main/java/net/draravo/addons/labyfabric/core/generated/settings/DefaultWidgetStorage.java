package net.draravo.addons.labyfabric.core.generated.settings;

import java.util.List;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.configuration.settings.widget.WidgetStorage;

/**
 * Generated storage of all resolved
 * {@link net.draravo.api.configuration.settings.annotation.SettingWidget} implementations in this
 * module.
 */
public final class DefaultWidgetStorage implements WidgetStorage {

  /**
   * Appends rather than replaces, so the caller's list keeps its existing entries. Each call adds
   * ModStatusWidget once more.
   */
  public void store(List<Class<? extends Widget>> target) {
    target.add(ModStatusWidget.class);
  }
}
