// Stand-in for the host's dropdown widget; only its settings annotation is used.
package net.draravo.api.client.gui.screen.widget.widgets.input.dropdown;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class DropdownWidget {

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface DropdownSetting {
  }
}
