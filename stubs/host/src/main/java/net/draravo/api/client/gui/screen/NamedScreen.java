// Stand-in for the host's NamedScreen.
package net.draravo.api.client.gui.screen;

public enum NamedScreen {
  CONNECTING,
  INGAME_MENU,
  MAIN_MENU,
  MULTIPLAYER;

  public String getId() {
    return this.name().toLowerCase(java.util.Locale.ROOT);
  }

  public boolean isScreen(Object a0) {
    return false;
  }
}
