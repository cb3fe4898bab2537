// Stand-in for the host's HUD widget registry.
package net.draravo.api.client.gui.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.api.client.gui.hud.binding.category.HudWidgetCategoryRegistry;
import net.draravo.api.client.gui.hud.hudwidget.HudWidget;

public class HudWidgetRegistry {

  private final HudWidgetCategoryRegistry categoryRegistry = new HudWidgetCategoryRegistry();
  private final List<HudWidget<?>> widgets = new CopyOnWriteArrayList<>();

  public HudWidgetCategoryRegistry categoryRegistry() {
    return this.categoryRegistry;
  }

  public void register(HudWidget<?> widget) {
    this.widgets.add(widget);
  }

  public List<HudWidget<?>> widgets() {
    return this.widgets;
  }
}
