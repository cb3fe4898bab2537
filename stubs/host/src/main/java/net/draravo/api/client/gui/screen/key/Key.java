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

  public Object isPressed() {
    return null;
  }

  public String getName() {
    return null;
  }
}
