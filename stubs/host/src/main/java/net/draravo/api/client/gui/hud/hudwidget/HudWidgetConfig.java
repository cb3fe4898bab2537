// Stand-in for the host's HUD widget configuration.
package net.draravo.api.client.gui.hud.hudwidget;

import net.draravo.api.configuration.loader.Config;
import net.draravo.api.util.bounds.area.RectangleAreaPosition;

public class HudWidgetConfig extends Config {

  private boolean enabled;
  private float x;
  private float y;
  private RectangleAreaPosition areaIdentifier;

  public RectangleAreaPosition getAreaIdentifier() {
    return this.areaIdentifier;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setAreaIdentifier(RectangleAreaPosition areaIdentifier) {
    this.areaIdentifier = areaIdentifier;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setParentToTailOfChainIn(RectangleAreaPosition area) {
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }
}
