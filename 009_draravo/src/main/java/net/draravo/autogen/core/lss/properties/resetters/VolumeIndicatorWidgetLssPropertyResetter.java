package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.api.client.gui.screen.widget.Widget;

/**
 * Resets no property of its own. Every reset is left to the SimpleWidget resetter.
 */
public class VolumeIndicatorWidgetLssPropertyResetter extends SimpleWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof net.draravo.addons.voicechat.core.ui.config.activation.VolumeIndicatorWidget) {
    }
    super.reset(widget);
  }

}
