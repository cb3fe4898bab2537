// Stand-in for the host's HUD widget anchors.
package net.draravo.api.client.gui.hud.position;

public enum HudWidgetAnchor {
  LEFT_TOP,
  LEFT_BOTTOM,
  CENTER_TOP,
  CENTER_BOTTOM,
  RIGHT_TOP,
  RIGHT_BOTTOM;

  public boolean isRight() {
    return false;
  }

  public boolean isCenter() {
    return false;
  }

  public boolean isLeft() {
    return false;
  }
}
