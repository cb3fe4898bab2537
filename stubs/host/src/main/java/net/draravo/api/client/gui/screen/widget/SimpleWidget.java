// Stand-in for the host's simple (self-drawn) widget.
package net.draravo.api.client.gui.screen.widget;

public abstract class SimpleWidget extends AbstractWidget<Widget> {

  public void setVisible(boolean a0) {
  }
}
