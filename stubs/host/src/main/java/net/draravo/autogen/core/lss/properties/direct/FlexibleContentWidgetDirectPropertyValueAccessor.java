// Stand-in for the host's generated accessor of FlexibleContentWidget: no property of its own, so every name
// falls through to the AbstractWidget accessor.
package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.FlexibleContentWidgetLssPropertyResetter;

public class FlexibleContentWidgetDirectPropertyValueAccessor extends AbstractWidgetDirectPropertyValueAccessor {

  public FlexibleContentWidgetDirectPropertyValueAccessor() {
    FlexibleContentWidgetResetter = new FlexibleContentWidgetLssPropertyResetter();
  }

  LssPropertyResetter FlexibleContentWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return FlexibleContentWidgetResetter;
  }
}
