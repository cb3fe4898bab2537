// Stand-in for the host's NamedScreen.
package net.draravo.api.client.gui.screen;

public enum NamedScreen {
  INGAME_MENU,
  MAIN_MENU,
  MULTIPLAYER;

  public boolean isScreen(Object a0) {
    return false;
  }
}
