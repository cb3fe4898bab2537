// Stand-in for the host's keyboard state: which keys are held down.
package net.draravo.api.client.gui.screen.key;

import java.util.EnumSet;
import java.util.Set;

public final class KeyHandler {

  private static final Set<Key> PRESSED = EnumSet.noneOf(Key.class);

  private KeyHandler() {
  }

  public static boolean isControlDown() {
    return PRESSED.contains(Key.LEFT_CONTROL);
  }

  public static void setPressed(Key key, boolean pressed) {
    if (pressed) {
      PRESSED.add(key);
    } else {
      PRESSED.remove(key);
    }
  }
}
