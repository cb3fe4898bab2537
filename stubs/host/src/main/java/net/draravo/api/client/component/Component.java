// Stand-in for the host's text component: text, translation key or icon, with children; a
package net.draravo.api.client.component;
// translatable one reads its text through I18n when it is shown.

import java.util.ArrayList;
import java.util.List;
import net.draravo.api.client.component.format.TextColor;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.util.I18n;

public class Component {

  private final String text;
  private final String key;
  private Object[] args;
  private net.draravo.api.client.component.event.HoverEvent hoverEvent;
  private final List<Component> children = new ArrayList<>();
  private TextColor color;

  protected Component(String text, String key, Object[] args) {
    this.text = text;
    this.key = key;
    this.args = args;
  }

  public static Component empty() {
    return new Component("", null, null);
  }

  public static Component icon(Icon icon, int size) {
    return icon(icon, size, size);
  }

  public static Component icon(Icon icon, int width, int height) {
    return new IconComponent(icon, width, height);
  }

  public static Component newline() {
    return text("\n");
  }

  public static Component space() {
    return text(" ");
  }

  public static Component text(String text) {
    return new TextComponent(text);
  }

  public static Component text(Object value) {
    return text(String.valueOf(value));
  }

  public static Component text(String text, TextColor color) {
    return text(text).color(color);
  }

  public static TranslatableComponent translatable(String key, Object... args) {
    return new TranslatableComponent(key, args);
  }

  public static TranslatableComponent translatable(String key, TextColor color) {
    TranslatableComponent component = translatable(key);
    component.color(color);
    return component;
  }

  public static TranslatableComponent translatable(String key, TextColor color, Component... args) {
    TranslatableComponent component = translatable(key, (Object[]) args);
    component.color(color);
    return component;
  }

  public Component append(Component component) {
    this.children.add(component);
    return this;
  }

  public Component color(TextColor color) {
    this.color = color;
    return this;
  }

  public TextColor getColor() {
    return this.color;
  }

  public List<Component> getChildren() {
    return this.children;
  }

  /** The shown text of this component and its children, icons as "[icon]". */
  public String plainText() {
    StringBuilder builder = new StringBuilder(this.ownText());
    for (Component child : this.children) {
      builder.append(child.plainText());
    }
    return builder.toString();
  }

  protected String ownText() {
    return this.key != null ? I18n.translate(this.key, this.args) : this.text;
  }

  @Override
  public String toString() {
    return this.plainText();
  }

  /** Adds arguments to a translatable component (shown in its translation's placeholders). */
  public Component argument(Component argument) {
    return this.arguments(argument);
  }

  public Component arguments(Component... arguments) {
    Object[] all = java.util.Arrays.copyOf(this.args == null ? new Object[0] : this.args,
        (this.args == null ? 0 : this.args.length) + arguments.length);
    for (int i = 0; i < arguments.length; i++) {
      // This stub stores only each argument's plain text, so the argument's color and children are
      // dropped; the host's components keep argument components as they are.
      all[all.length - arguments.length + i] = arguments[i].plainText();
    }
    this.args = all;
    return this;
  }

  public Component args(Component... arguments) {
    return this.arguments(arguments);
  }

  public Component decorate(net.draravo.api.client.component.format.TextDecoration decoration) {
    // This stub ignores the decoration and returns this component unchanged, whereas the host's
    // component applies it.
    return this;
  }

  public Component hoverEvent(net.draravo.api.client.component.event.HoverEvent hoverEvent) {
    this.hoverEvent = hoverEvent;
    return this;
  }

  public net.draravo.api.client.component.event.HoverEvent getHoverEvent() {
    return this.hoverEvent;
  }

  public static Component text(Object value, TextColor color) {
    return text(String.valueOf(value), color);
  }
}
