// Stand-in for the host's widget showing a text component.
package net.draravo.api.client.gui.screen.widget.widgets;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.Widget;

public class ComponentWidget implements Widget {

  private final Component component;

  private ComponentWidget(Component component) {
    this.component = component;
  }

  public static ComponentWidget component(Component component) {
    return new ComponentWidget(component);
  }

  public Component component() {
    return this.component;
  }

  @Override
  public void initialize(Parent parent) {
  }
}
