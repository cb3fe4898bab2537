// Stand-in for the host's keyboard keys.
package net.draravo.api.client.gui.screen.key;

public enum Key {
  NONE,
  F,
  LEFT_CONTROL,
  M,
  NUM1,
  NUM2,
  NUM3,
  V;

  public String getName() {
    return this.name();
  }

  /** Whether the game holds the key down. */
  public boolean isPressed() {
    return net.draravo.api.Laby.labyAPI().minecraft().isKeyPressed(this);
  }
}
