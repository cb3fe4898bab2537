// Stand-in for the host's notification and its builder.
package net.draravo.api.notification;

import java.util.function.Consumer;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;

public record Notification(Component title, Component text, Icon icon, long duration, Type type,
                           Consumer<Notification> clickHandler) {

  public static Builder builder() {
    return new Builder();
  }

  public enum Type {
    SYSTEM, ADVANCEMENT
  }

  public static final class Builder {

    private Component title;
    private Component text;
    private Icon icon;
    private long duration;
    private Type type = Type.SYSTEM;
    private Consumer<Notification> clickHandler;

    public Builder title(Component title) {
      this.title = title;
      return this;
    }

    public Builder text(Component text) {
      this.text = text;
      return this;
    }

    public Builder icon(Icon icon) {
      this.icon = icon;
      return this;
    }

    public Builder duration(long duration) {
      this.duration = duration;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder onClick(Consumer<Notification> clickHandler) {
      this.clickHandler = clickHandler;
      return this;
    }

    public Notification build() {
      return new Notification(this.title, this.text, this.icon, this.duration, this.type,
          this.clickHandler);
    }
  }
}
