// Stand-in for the host's generated accessor of AbstractWidget: no property of its own, so every name
// falls through to the StyledWidget accessor.
package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.AbstractWidgetLssPropertyResetter;

public class AbstractWidgetDirectPropertyValueAccessor extends StyledWidgetDirectPropertyValueAccessor {

  public AbstractWidgetDirectPropertyValueAccessor() {
    AbstractWidgetResetter = new AbstractWidgetLssPropertyResetter();
  }

  LssPropertyResetter AbstractWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return AbstractWidgetResetter;
  }
}
