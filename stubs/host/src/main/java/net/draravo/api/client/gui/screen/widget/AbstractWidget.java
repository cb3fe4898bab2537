// Stand-in for the host's widget with children.
package net.draravo.api.client.gui.screen.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWidget<T extends Widget> extends StyledWidget {

  protected final List<T> children = new ArrayList<>();

  public T addChild(T child) {
    this.children.add(child);
    return child;
  }

  public List<T> getChildren() {
    return this.children;
  }
}
