// Stand-in for the host's HUD widget category.
package net.draravo.api.client.gui.hud.binding.category;

public class HudWidgetCategory {

  private final String id;

  public HudWidgetCategory(String id) {
    this.id = id;
  }

  public String getId() {
    return this.id;
  }
}
