// Stand-in for the host's HUD widget size (scale 1).
package net.draravo.api.client.gui.hud.position;

public class HudSize {

  private float width;
  private float height;

  public float getActualHeight() {
    return this.height;
  }

  public float getActualWidth() {
    return this.width;
  }

  public void set(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public void setHeight(float height) {
    this.height = height;
  }

  public void setWidth(float width) {
    this.width = width;
  }
}
