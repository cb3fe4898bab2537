// Stand-in for the host's button widget (text or icon, enabled state; a click runs its pressable)
// and its settings annotation.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.lss.property.LssProperty;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class ButtonWidget extends SimpleWidget {

  private Component component;
  private final LssProperty<Icon> icon = new LssProperty<>(null);
  private boolean enabled = true;

  public static ButtonWidget component(Component component) {
    ButtonWidget button = new ButtonWidget();
    button.component = component;
    return button;
  }

  public static ButtonWidget i18n(String key, Object... arguments) {
    return component(Component.translatable(key, arguments));
  }

  public static ButtonWidget icon(Icon icon) {
    ButtonWidget button = new ButtonWidget();
    button.icon.set(icon);
    return button;
  }

  public Component getComponent() {
    return this.component;
  }

  public LssProperty<Icon> icon() {
    return this.icon;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void updateComponent(Component component) {
    this.component = component;
  }

  public void updateIcon(Icon icon) {
    this.icon.set(icon);
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface ButtonSetting {
  }
}
