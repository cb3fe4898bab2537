package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VolumeIndicatorWidgetLssPropertyResetter;

/**
 * VolumeIndicatorWidget declares no style property of its own, so every name falls through to the
 * SimpleWidget accessor.
 */
public class VolumeIndicatorWidgetDirectPropertyValueAccessor extends SimpleWidgetDirectPropertyValueAccessor {

  public VolumeIndicatorWidgetDirectPropertyValueAccessor() {
    VolumeIndicatorWidgetResetter = new VolumeIndicatorWidgetLssPropertyResetter();
  }

  LssPropertyResetter VolumeIndicatorWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VolumeIndicatorWidgetResetter;
  }

}
