// Stand-in for the host's game window, at a fixed scaled size: it keeps the shown screen.
package net.draravo.api.client.gui.window;

import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;

public class Window {

  private final Bounds bounds = new Bounds();
  private Object currentScreen;

  public Window() {
    this.bounds.set(0, 0, this.getScaledWidth(), 270);
  }

  public Bounds bounds() {
    return this.bounds;
  }

  public LabyScreen currentLabyScreen() {
    return this.currentScreen instanceof LabyScreen screen ? screen : null;
  }

  /** Shows the screen (null closes it). */
  public void displayScreen(Object screen) {
    this.currentScreen = screen;
  }

  public void displayScreenRaw(Object screen) {
    this.currentScreen = screen;
  }

  public Object getCurrentVersionedScreen() {
    return this.currentScreen;
  }

  public float getScale() {
    return 2F;
  }

  public int getScaledWidth() {
    return 480;
  }
}
