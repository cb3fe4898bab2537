// Stand-in for the host's activity (a screen or overlay with a style sheet).
package net.draravo.api.client.gui.screen.activity;

import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.gui.screen.ScreenContext;

public class Activity {

  protected final LabyAPI labyAPI = Laby.labyAPI();

  public void onOpenScreen() {
  }

  public void onCloseScreen() {
  }

  public void render(ScreenContext context) {
  }
}
