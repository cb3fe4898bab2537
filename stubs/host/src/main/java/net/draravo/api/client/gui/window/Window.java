// Stand-in for the host's game window, at a fixed scaled size.
package net.draravo.api.client.gui.window;

public class Window {

  public int getScaledWidth() {
    return 480;
  }
}
