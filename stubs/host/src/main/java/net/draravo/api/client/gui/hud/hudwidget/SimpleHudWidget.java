// Stand-in for the host's HUD widget that draws itself.
package net.draravo.api.client.gui.hud.hudwidget;

import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;

public abstract class SimpleHudWidget<C extends HudWidgetConfig> extends HudWidget<C> {

  protected SimpleHudWidget(String id, Class<C> configClass) {
    super(id, configClass);
  }

  public abstract void render(Stack stack, MutableMouse mouse, float partialTicks,
      boolean isEditorContext, HudSize size);
}
