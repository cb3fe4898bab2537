package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VoiceWindowWidgetLssPropertyResetter;

/**
 * VoiceWindowWidget declares no style property of its own, so every name falls through to the
 * FlexibleContentWidget accessor.
 */
public class VoiceWindowWidgetDirectPropertyValueAccessor extends FlexibleContentWidgetDirectPropertyValueAccessor {

  public VoiceWindowWidgetDirectPropertyValueAccessor() {
    VoiceWindowWidgetResetter = new VoiceWindowWidgetLssPropertyResetter();
  }

  LssPropertyResetter VoiceWindowWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VoiceWindowWidgetResetter;
  }

}
