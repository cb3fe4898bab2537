// Stand-in for the host's generated accessor of SimpleWidget: no property of its own, so every name
// falls through to the AbstractWidget accessor.
package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.SimpleWidgetLssPropertyResetter;

public class SimpleWidgetDirectPropertyValueAccessor extends AbstractWidgetDirectPropertyValueAccessor {

  public SimpleWidgetDirectPropertyValueAccessor() {
    SimpleWidgetResetter = new SimpleWidgetLssPropertyResetter();
  }

  LssPropertyResetter SimpleWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return SimpleWidgetResetter;
  }
}
