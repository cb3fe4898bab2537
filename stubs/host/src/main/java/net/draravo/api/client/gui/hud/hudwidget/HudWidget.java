// Stand-in for the host's HUD widget base.
package net.draravo.api.client.gui.hud.hudwidget;

import net.draravo.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.draravo.api.client.gui.hud.position.HudWidgetAnchor;

public abstract class HudWidget<C extends HudWidgetConfig> {

  private final String id;
  private final Class<C> configClass;
  protected HudWidgetAnchor anchor = HudWidgetAnchor.LEFT_TOP;
  private HudWidgetCategory category;
  protected final net.draravo.api.LabyAPI labyAPI = net.draravo.api.Laby.labyAPI();
  protected C config;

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

  public C getConfig() {
    return this.config;
  }

  public String getId() {
    return this.id;
  }

  /** Creates the configuration (as the host does on first use) and lets the widget preset it. */
  public void initialize() {
    try {
      this.config = this.configClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException(exception);
    }
    this.initializePreConfigured(this.config);
  }

  public void initializePreConfigured(C config) {
  }

  public boolean isVisibleInGame() {
    return true;
  }

  public boolean mouseClicked(net.draravo.api.client.gui.mouse.MutableMouse mouse,
      net.draravo.api.client.gui.screen.key.MouseButton mouseButton) {
    return false;
  }
}
