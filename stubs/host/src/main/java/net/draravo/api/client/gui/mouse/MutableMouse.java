// Stand-in for the host's mouse position.
package net.draravo.api.client.gui.mouse;

public class MutableMouse {

  public Object getX() {
    return null;
  }

  public Object getY() {
    return null;
  }
}
