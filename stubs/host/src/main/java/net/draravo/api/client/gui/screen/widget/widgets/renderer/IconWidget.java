// Stand-in for the host's widget that shows an icon (a style property).
package net.draravo.api.client.gui.screen.widget.widgets.renderer;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.lss.property.LssProperty;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class IconWidget extends SimpleWidget {

  private final LssProperty<Icon> icon;

  public IconWidget(Icon icon) {
    this.icon = new LssProperty<>(icon);
  }

  public LssProperty<Icon> icon() {
    return this.icon;
  }
}
