/*
 * Resets a widget's LSS properties by delegating to the AbstractWidget resetter.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.addons.labyfabric.gui.widget.ModStatusWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class ModStatusWidgetLssPropertyResetter extends AbstractWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof ModStatusWidget) {
    }
    // Runs for every widget regardless of type.
    super.reset(widget);
  }
}
