// Stand-in for the host's activity drawn over the game.
package net.draravo.api.client.gui.screen.activity.types;

import net.draravo.api.client.gui.screen.activity.Activity;

public abstract class IngameOverlayActivity extends Activity {

  public boolean isVisibleInGame() {
    return true;
  }
}
