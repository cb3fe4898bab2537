package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.ModStatusWidgetLssPropertyResetter;

/**
 * Adds no property of its own. Every name falls through to the AbstractWidget properties.
 */
public class ModStatusWidgetDirectPropertyValueAccessor extends AbstractWidgetDirectPropertyValueAccessor {

  public ModStatusWidgetDirectPropertyValueAccessor() {
    ModStatusWidgetResetter = new ModStatusWidgetLssPropertyResetter();
  }

  LssPropertyResetter ModStatusWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return ModStatusWidgetResetter;
  }

}
