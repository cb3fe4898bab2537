package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VoiceChannelUserWidgetLssPropertyResetter;

/**
 * VoiceChannelUserWidget declares no style property of its own, so every name falls through to the
 * AbstractWidget accessor.
 */
public class VoiceChannelUserWidgetDirectPropertyValueAccessor extends AbstractWidgetDirectPropertyValueAccessor {

  public VoiceChannelUserWidgetDirectPropertyValueAccessor() {
    VoiceChannelUserWidgetResetter = new VoiceChannelUserWidgetLssPropertyResetter();
  }

  LssPropertyResetter VoiceChannelUserWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VoiceChannelUserWidgetResetter;
  }

}
