// Stand-in for the host's HUD category registry.
package net.draravo.api.client.gui.hud.binding.category;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HudWidgetCategoryRegistry {

  private final List<HudWidgetCategory> categories = new CopyOnWriteArrayList<>();

  public List<HudWidgetCategory> categories() {
    return this.categories;
  }

  public void register(HudWidgetCategory category) {
    this.categories.add(category);
  }
}
