// Stand-in for the host's widget showing a text component.
package net.draravo.api.client.gui.screen.widget.widgets;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.TextColor;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class ComponentWidget extends SimpleWidget {

  private Component component;

  private ComponentWidget(Component component) {
    this.component = component;
  }

  public static ComponentWidget component(Component component) {
    return new ComponentWidget(component);
  }

  public static ComponentWidget empty() {
    return component(Component.empty());
  }

  public static ComponentWidget i18n(String key, Object... arguments) {
    return component(Component.translatable(key, arguments));
  }

  public static ComponentWidget i18n(String key, TextColor color) {
    return component(Component.translatable(key).color(color));
  }

  public static ComponentWidget text(String text) {
    return component(Component.text(text));
  }

  public Component component() {
    return this.component;
  }

  public void setComponent(Component component) {
    this.component = component;
  }
}
