// Stand-in for the host's generated resetter of AbstractWidget: the root resetter, no property of its own.
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.api.client.gui.screen.widget.Widget;

public class AbstractWidgetLssPropertyResetter implements LssPropertyResetter {

  @Override
  public void reset(Widget widget) {
  }
}
