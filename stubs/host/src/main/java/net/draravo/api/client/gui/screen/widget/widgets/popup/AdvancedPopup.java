// Stand-in for the host's popup shown over the current screen: initialize builds its widget.
package net.draravo.api.client.gui.screen.widget.widgets.popup;

import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.window.Window;

public abstract class AdvancedPopup {

  private Widget widget;
  private boolean open;

  public void close() {
    this.open = false;
  }

  /** Builds the widget over the shown screen; the window keeps the popup while it is open. */
  public void displayInOverlay() {
    Window window = Laby.labyAPI().minecraft().minecraftWindow();
    this.widget = this.initialize();
    if (this.widget != null) {
      this.widget.initialize(window.currentLabyScreen());
    }
    this.open = true;
    window.displayPopup(this);
  }

  public abstract Widget initialize();

  public boolean isOpen() {
    return this.open;
  }

  public Widget widget() {
    return this.widget;
  }
}
