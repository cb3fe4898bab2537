// Stand-in for the host's resetter of a widget's style properties.
package net.draravo.api.client.gui.lss.property;

import net.draravo.api.client.gui.screen.widget.Widget;

public interface LssPropertyResetter {

  void reset(Widget widget);
}
