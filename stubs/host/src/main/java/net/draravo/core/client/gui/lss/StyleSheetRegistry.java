// Stand-in for the host's style-sheet part: holds the add-ons' direct property accessors by widget
// class and applies or resets a named property on a widget through them.
package net.draravo.core.client.gui.lss;

import java.util.HashMap;
import java.util.Map;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessor;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.client.gui.lss.property.LssPropertyResetter;
import net.draravo.api.client.gui.lss.property.PropertyValueAccessor;
import net.draravo.api.client.gui.screen.widget.Widget;

public final class StyleSheetRegistry {

  private static final Map<Class<? extends Widget>, DirectPropertyValueAccessor> ACCESSORS =
      new HashMap<>();

  private StyleSheetRegistry() {
  }

  public static void register(DirectPropertyValueAccessorRegisterBulk bulk) {
    bulk.register(ACCESSORS);
  }

  /** The accessor of the widget's class, or of its nearest registered superclass. */
  public static DirectPropertyValueAccessor accessor(Class<?> type) {
    for (Class<?> current = type; current != null; current = current.getSuperclass()) {
      DirectPropertyValueAccessor accessor = ACCESSORS.get(current);
      if (accessor != null) {
        return accessor;
      }
    }
    return null;
  }

  /** Sets the named property on the widget; false where no accessor knows the name. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static boolean apply(Widget widget, String property, Object value) {
    DirectPropertyValueAccessor accessor = accessor(widget.getClass());
    PropertyValueAccessor valueAccessor =
        accessor == null ? null : accessor.getPropertyValueAccessor(property);
    if (valueAccessor == null) {
      return false;
    }
    valueAccessor.set(widget, value);
    return true;
  }

  public static void reset(Widget widget) {
    DirectPropertyValueAccessor accessor = accessor(widget.getClass());
    LssPropertyResetter resetter = accessor == null ? null : accessor.getPropertyResetter();
    if (resetter != null) {
      resetter.reset(widget);
    }
  }
}
