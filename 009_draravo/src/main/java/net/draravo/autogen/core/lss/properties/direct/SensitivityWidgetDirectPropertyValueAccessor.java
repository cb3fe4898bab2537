package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.SensitivityWidgetLssPropertyResetter;

/**
 * SensitivityWidget declares no style property of its own, so every name falls through to the
 * FlexibleContentWidget accessor.
 */
public class SensitivityWidgetDirectPropertyValueAccessor extends FlexibleContentWidgetDirectPropertyValueAccessor {

  public SensitivityWidgetDirectPropertyValueAccessor() {
    SensitivityWidgetResetter = new SensitivityWidgetLssPropertyResetter();
  }

  LssPropertyResetter SensitivityWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return SensitivityWidgetResetter;
  }

}
