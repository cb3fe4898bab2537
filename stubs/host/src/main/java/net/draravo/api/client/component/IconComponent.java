// Stand-in for the host's icon component.
package net.draravo.api.client.component;

import net.draravo.api.client.gui.icon.Icon;

public class IconComponent extends Component {

  private final Icon icon;

  IconComponent(Icon icon, int width, int height) {
    super("", null, null);
    this.icon = icon;
  }

  public Icon getIcon() {
    return this.icon;
  }

  @Override
  protected String ownText() {
    return "[icon]";
  }
}
