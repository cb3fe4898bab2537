/*
 * Resets LSS properties for UserSettingsWidget. Every widget passed in, of any type, goes on to
 * the FlexibleContentWidget resetter's reset.
 */
package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.UserSettingsWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class UserSettingsWidgetLssPropertyResetter extends FlexibleContentWidgetLssPropertyResetter {
  @Override
  public void reset(Widget widget) {
    if (widget instanceof UserSettingsWidget) {
    }

    super.reset(widget);
  }
}
