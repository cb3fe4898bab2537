package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VoiceChannelWidgetLssPropertyResetter;

/**
 * VoiceChannelWidget declares no style property of its own, so every name falls through to the
 * SimpleWidget accessor.
 */
public class VoiceChannelWidgetDirectPropertyValueAccessor extends SimpleWidgetDirectPropertyValueAccessor {

  public VoiceChannelWidgetDirectPropertyValueAccessor() {
    VoiceChannelWidgetResetter = new VoiceChannelWidgetLssPropertyResetter();
  }

  LssPropertyResetter VoiceChannelWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VoiceChannelWidgetResetter;
  }

}
