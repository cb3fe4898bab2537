/*
 * Clears a progress bar's LSS state. If the widget is a ProgressBarWidget with a non-null
 * foreground color, that color is reset. The SimpleWidget resetter then runs for every widget,
 * whatever its type.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.api.client.gui.screen.widget.Widget;

public class ProgressBarWidgetLssPropertyResetter extends SimpleWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof net.draravo.addons.spotify.core.widgets.ProgressBarWidget) {
      if (((net.draravo.addons.spotify.core.widgets.ProgressBarWidget) widget).foregroundColor() != null) ((net.draravo.addons.spotify.core.widgets.ProgressBarWidget) widget).foregroundColor().reset();
    }
    super.reset(widget);
  }

}
