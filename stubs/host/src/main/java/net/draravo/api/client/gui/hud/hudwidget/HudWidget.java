// Stand-in for the host's HUD widget base.
package net.draravo.api.client.gui.hud.hudwidget;

import net.draravo.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.draravo.api.client.gui.hud.position.HudWidgetAnchor;

public abstract class HudWidget<C extends HudWidgetConfig> {

  private final String id;
  private final Class<C> configClass;
  protected HudWidgetAnchor anchor = HudWidgetAnchor.LEFT_TOP;
  private HudWidgetCategory category;

  protected HudWidget(String id, Class<C> configClass) {
    this.id = id;
    this.configClass = configClass;
  }

  public void bindCategory(HudWidgetCategory category) {
    this.category = category;
  }

  public HudWidgetCategory category() {
    return this.category;
  }

  public String getId() {
    return this.id;
  }

  public boolean isVisibleInGame() {
    return true;
  }
}
