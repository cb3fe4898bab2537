/*
 * Resolves LSS property names for progress bars. The name "foregroundColor" maps to a dedicated
 * accessor built once per instance, and any other name falls through to the SimpleWidget accessor
 * chain. The resetter created in the constructor is the object getPropertyResetter hands out.
 */
package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.api.client.gui.lss.property.PropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.accessors.ProgressBarWidgetForegroundColorPropertyValueAccessor;
import net.draravo.autogen.core.lss.properties.resetters.ProgressBarWidgetLssPropertyResetter;

public class ProgressBarWidgetDirectPropertyValueAccessor extends SimpleWidgetDirectPropertyValueAccessor {

  protected net.draravo.api.client.gui.lss.property.PropertyValueAccessor<?, ?, ?>
      foregroundColor;

  public ProgressBarWidgetDirectPropertyValueAccessor() {
    this.foregroundColor = new ProgressBarWidgetForegroundColorPropertyValueAccessor();

    ProgressBarWidgetResetter = new ProgressBarWidgetLssPropertyResetter();
  }

  @Override
  public PropertyValueAccessor<?, ?, ?> getPropertyValueAccessor(String rawProperty) {
    // A null name makes the String switch throw NullPointerException before super is reached.
    switch (rawProperty) {
      case "foregroundColor": return foregroundColor;

      default: return super.getPropertyValueAccessor(rawProperty);
    }
  }

  @Override
  public boolean hasPropertyValueAccessor(String rawProperty) {
    switch (rawProperty) {
      case "foregroundColor": return true;

      default: return super.hasPropertyValueAccessor(rawProperty);
    }
  }

  /**
   * This field is set only in the constructor. It has package access and is not final, so other
   * code in the package can still replace it.
   */
  LssPropertyResetter ProgressBarWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return ProgressBarWidgetResetter;
  }

}
