// Stand-in for the host's screen overlay: an activity drawn over the game while active; it is
// opened when it becomes active and closed when it stops being active.
package net.draravo.api.client.gui.screen.widget.overlay;

import net.draravo.api.client.gui.screen.activity.Activity;

public class ScreenOverlay extends Activity {

  private final int zLayer;
  private boolean active;

  public ScreenOverlay(int zLayer) {
    this.zLayer = zLayer;
  }

  public boolean isActive() {
    return this.active;
  }

  public void setActive(boolean active) {
    if (this.active == active) {
      return;
    }
    this.active = active;
    if (active) {
      this.onOpenScreen();
    } else {
      this.onCloseScreen();
    }
  }
}
