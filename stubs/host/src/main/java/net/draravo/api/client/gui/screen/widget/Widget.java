// Stand-in for the host's widget type.
package net.draravo.api.client.gui.screen.widget;

import net.draravo.api.client.gui.screen.Parent;

public interface Widget extends Parent {

  void initialize(Parent parent);

  default void reInitialize() {
  }

  default void setFocused(boolean focused) {
  }
}
