// Stand-in for the host's generated accessor of StyledWidget: the root of every widget's lookup.
package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.api.client.gui.lss.property.PropertyValueAccessor;

public class StyledWidgetDirectPropertyValueAccessor implements DirectPropertyValueAccessor {

  @Override
  public PropertyValueAccessor<?, ?, ?> getPropertyValueAccessor(String rawProperty) {
    return null;
  }

  @Override
  public boolean hasPropertyValueAccessor(String rawProperty) {
    return false;
  }

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return null;
  }
}
