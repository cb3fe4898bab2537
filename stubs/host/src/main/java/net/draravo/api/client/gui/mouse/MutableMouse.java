// Stand-in for the host's mouse position.
package net.draravo.api.client.gui.mouse;

public class MutableMouse {

  public int getX() {
    return 0;
  }

  public int getY() {
    return 0;
  }
}
