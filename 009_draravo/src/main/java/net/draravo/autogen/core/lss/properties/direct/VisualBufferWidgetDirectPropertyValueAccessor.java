package net.draravo.autogen.core.lss.properties.direct;

import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.autogen.core.lss.properties.resetters.VisualBufferWidgetLssPropertyResetter;

/**
 * VisualBufferWidget declares no style property of its own, so every name falls through to the
 * SimpleWidget accessor.
 */
public class VisualBufferWidgetDirectPropertyValueAccessor extends SimpleWidgetDirectPropertyValueAccessor {

  public VisualBufferWidgetDirectPropertyValueAccessor() {
    VisualBufferWidgetResetter = new VisualBufferWidgetLssPropertyResetter();
  }

  LssPropertyResetter VisualBufferWidgetResetter;

  @Override
  public LssPropertyResetter getPropertyResetter() {
    return VisualBufferWidgetResetter;
  }

}
