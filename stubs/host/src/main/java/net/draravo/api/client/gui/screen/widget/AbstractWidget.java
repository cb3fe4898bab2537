// Stand-in for the host's widget with children.
package net.draravo.api.client.gui.screen.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.draravo.api.client.gui.screen.Parent;

public abstract class AbstractWidget<T extends Widget> extends StyledWidget {

  protected final List<T> children = new ArrayList<>();

  public T addChild(T child) {
    this.children.add(child);
    return child;
  }

  public T addChildInitialized(T child) {
    this.children.add(child);
    child.initialize(this);
    return child;
  }

  public List<T> getChildren() {
    return this.children;
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);
    for (T child : this.children) {
      child.initialize(this);
    }
  }

  public void removeChild(T child) {
    this.children.remove(child);
  }

  public void removeChildIf(Predicate<T> filter) {
    this.children.removeIf(filter);
  }
}
