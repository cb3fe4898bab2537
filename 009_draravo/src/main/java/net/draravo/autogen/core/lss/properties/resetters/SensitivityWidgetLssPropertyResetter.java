/*
 * Performs no reset itself. For any widget, whether its type matches or not, reset calls the
 * FlexibleContentWidget resetter.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.api.client.gui.screen.widget.Widget;

public class SensitivityWidgetLssPropertyResetter extends FlexibleContentWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof net.draravo.addons.voicechat.core.ui.config.activation.SensitivityWidget) {
    }
    super.reset(widget);
  }

}
