package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VoiceChannelListWidgetLssPropertyResetter;

/**
 * VoiceChannelListWidget declares no style property of its own, so every name falls through to the
 * AbstractWidget accessor.
 */
public class VoiceChannelListWidgetDirectPropertyValueAccessor extends AbstractWidgetDirectPropertyValueAccessor {

  public VoiceChannelListWidgetDirectPropertyValueAccessor() {
    VoiceChannelListWidgetResetter = new VoiceChannelListWidgetLssPropertyResetter();
  }

  LssPropertyResetter VoiceChannelListWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VoiceChannelListWidgetResetter;
  }

}
