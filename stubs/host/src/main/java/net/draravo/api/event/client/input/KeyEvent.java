// Stand-in for the host's keyboard event.
package net.draravo.api.event.client.input;

import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.event.Event;

public class KeyEvent implements Event {

  private final State state;
  private final Key key;

  public KeyEvent(State state, Key key) {
    this.state = state;
    this.key = key;
  }

  public State state() {
    return this.state;
  }

  public Key key() {
    return this.key;
  }

  public enum State {
    PRESS,
    HOLDING,
    UNPRESSED
  }
}
