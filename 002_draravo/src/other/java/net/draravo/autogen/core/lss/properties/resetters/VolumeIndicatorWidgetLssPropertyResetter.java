/*
 * Resets LSS properties for VolumeIndicatorWidget. Every widget passed in, of any type, goes on to
 * the SimpleWidget resetter's reset.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.VolumeIndicatorWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class VolumeIndicatorWidgetLssPropertyResetter extends SimpleWidgetLssPropertyResetter {
  @Override
  public void reset(Widget widget) {
    if (widget instanceof VolumeIndicatorWidget) {
    }

    super.reset(widget);
  }
}
