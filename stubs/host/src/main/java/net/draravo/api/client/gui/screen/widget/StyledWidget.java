// Stand-in for the host's base of widgets that style sheets apply to.
package net.draravo.api.client.gui.screen.widget;

import net.draravo.api.client.gui.screen.Parent;

public abstract class StyledWidget implements Widget {

  private Parent parent;

  @Override
  public void initialize(Parent parent) {
    this.parent = parent;
  }

  public Parent getParent() {
    return this.parent;
  }
}
