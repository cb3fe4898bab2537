// Stand-in for the host's check box: its state; a click toggles it and runs the action listener.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.key.MouseButton;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class CheckBoxWidget extends SimpleWidget {

  private State state = State.UNCHECKED;
  private Runnable actionListener;

  @Override
  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    this.state = this.state == State.CHECKED ? State.UNCHECKED : State.CHECKED;
    if (this.actionListener != null) {
      this.actionListener.run();
    }
    return true;
  }

  public void setActionListener(Runnable actionListener) {
    this.actionListener = actionListener;
  }

  public void setState(State state) {
    this.state = state;
  }

  public State state() {
    return this.state;
  }

  public enum State {
    CHECKED,
    UNCHECKED
  }
}
