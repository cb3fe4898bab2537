// Stand-in for the host's key binding widget and its setting annotation.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class KeybindWidget extends SimpleWidget {

  @Retention(RetentionPolicy.RUNTIME)
  public @interface KeyBindSetting {

    boolean acceptMouseButtons() default false;
  }
}
