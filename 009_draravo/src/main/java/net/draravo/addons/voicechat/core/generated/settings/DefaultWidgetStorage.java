/*
 * Registers the two custom configuration widgets by appending their classes to a list the caller
 * supplies.
 */
package net.draravo.addons.voicechat.core.generated.settings;

import java.util.List;

import net.draravo.addons.voicechat.core.ui.config.activation.SensitivityWidget;
import net.draravo.addons.voicechat.core.ui.config.device.DeviceConfiguratorWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.configuration.settings.widget.WidgetStorage;

public final class DefaultWidgetStorage implements WidgetStorage {




  /**
   * Stores the custom setting widgets.
   *
   * @param widgets a list of widgets
   */
  public void store(
      List<Class<? extends Widget>> widgets
  ) {
    // Appends without clearing or checking for duplicates, so two calls on one list add each class
    // twice. The device configurator always comes before the sensitivity widget.
    widgets.add(DeviceConfiguratorWidget.class);
    widgets.add(SensitivityWidget.class);
  }

}
