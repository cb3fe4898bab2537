// Stand-in for the host's generated storage of setting widgets.
package net.draravo.api.configuration.settings.widget;

import java.util.List;

import net.draravo.api.client.gui.screen.widget.Widget;

public interface WidgetStorage {

  void store(List<Class<? extends Widget>> target);
}
