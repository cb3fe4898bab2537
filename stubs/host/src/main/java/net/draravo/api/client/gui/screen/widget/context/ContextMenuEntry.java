// Stand-in for the host's context menu entry: text and click handler.
package net.draravo.api.client.gui.screen.widget.context;

import java.util.function.Predicate;
import net.draravo.api.client.component.Component;

public class ContextMenuEntry {

  private final Component text;
  private final Predicate<ContextMenuEntry> clickHandler;

  private ContextMenuEntry(Component text, Predicate<ContextMenuEntry> clickHandler) {
    this.text = text;
    this.clickHandler = clickHandler;
  }

  public static Builder builder() {
    return new Builder();
  }

  public boolean click() {
    return this.clickHandler != null && this.clickHandler.test(this);
  }

  public Component text() {
    return this.text;
  }

  public static class Builder {

    private Component text;
    private Predicate<ContextMenuEntry> clickHandler;

    public ContextMenuEntry build() {
      return new ContextMenuEntry(this.text, this.clickHandler);
    }

    public Builder clickHandler(Predicate<ContextMenuEntry> clickHandler) {
      this.clickHandler = clickHandler;
      return this;
    }

    public Builder text(Component text) {
      this.text = text;
      return this;
    }
  }
}
