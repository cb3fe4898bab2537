/*
 * Resets a widget's style properties by passing it to the parent resetter.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.addons.labyfabric.configuration.ModStatusWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class ModStatusWidgetLssPropertyResetter extends AbstractWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof ModStatusWidget) {
    }
    // Runs for every widget, whatever its type, so the parent reset always applies.
    super.reset(widget);
  }
}
