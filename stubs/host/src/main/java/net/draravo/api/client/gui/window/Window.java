// Stand-in for the host's game window, at a fixed scaled size.
package net.draravo.api.client.gui.window;

public class Window {

  public int getScaledWidth() {
    return 480;
  }

  public net.draravo.api.client.gui.screen.LabyScreen currentLabyScreen() {
    return null;
  }

  public void displayScreen(net.draravo.api.client.gui.screen.activity.types.SimpleActivity a0) {
  }

  public Object getCurrentVersionedScreen() {
    return null;
  }

  public net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds bounds() {
    return null;
  }

  public float getScale() {
    return 0;
  }
}
