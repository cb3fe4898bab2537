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
  private final Object[] args;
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

  public static Component translatable(String key, Object... args) {
    return new Component(null, key, args);
  }

  public static Component translatable(String key, TextColor color) {
    return translatable(key).color(color);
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
}
