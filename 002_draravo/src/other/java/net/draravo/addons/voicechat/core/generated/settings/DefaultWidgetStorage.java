/*
 * Adds InputTestWidget to the widget class list handed to store.
 */
package net.draravo.addons.voicechat.core.generated.settings;

import java.util.List;

import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.InputTestWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.configuration.settings.widget.WidgetStorage;

/**
 * Do not modify this file.
 */
public final class DefaultWidgetStorage implements WidgetStorage {

  /**
   * {@inheritDoc}
   */
  @Override
  public void store(List<Class<? extends Widget>> widgets) {
    // Appends to the caller's list, so calling store twice adds the class twice.
    widgets.add(InputTestWidget.class);
  }
}
