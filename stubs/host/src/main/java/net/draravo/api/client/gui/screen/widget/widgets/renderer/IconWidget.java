// Stand-in for the host's widget that shows an icon.
package net.draravo.api.client.gui.screen.widget.widgets.renderer;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class IconWidget extends SimpleWidget {

  private Icon icon;

  public IconWidget(Icon icon) {
    this.icon = icon;
  }

  public Icon icon() {
    return this.icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }
}
