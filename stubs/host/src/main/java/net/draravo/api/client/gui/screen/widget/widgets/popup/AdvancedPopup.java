// Stand-in for the host's popup shown over the current screen: initialize builds its widget.
package net.draravo.api.client.gui.screen.widget.widgets.popup;

import net.draravo.api.client.gui.screen.widget.Widget;

public abstract class AdvancedPopup {

  private Widget widget;
  private boolean open;

  public void close() {
    this.open = false;
  }

  public void displayInOverlay() {
    this.widget = this.initialize();
    this.open = true;
  }

  public abstract Widget initialize();

  public boolean isOpen() {
    return this.open;
  }

  public Widget widget() {
    return this.widget;
  }
}
