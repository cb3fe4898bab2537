package net.draravo.autogen.core.lss.properties.resetters;

import net.draravo.api.client.gui.screen.widget.Widget;

/**
 * Resets no property of its own. Every reset is left to the AbstractWidget resetter.
 */
public class VoiceChannelUserWidgetLssPropertyResetter extends AbstractWidgetLssPropertyResetter {

  @Override
  public void reset(Widget widget) {
    if (widget instanceof net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelUserWidget) {
    }
    super.reset(widget);
  }

}
