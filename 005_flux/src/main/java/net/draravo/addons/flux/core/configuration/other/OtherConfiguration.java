/*
 * Holds a single switch setting for skipping OpenGL errors, on by default; the accessor returns
 * the property object itself, so callers read the value through it.
 */
package net.draravo.addons.flux.core.configuration.other;

import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public class OtherConfiguration extends Config {

  @SpriteSlot(x = 3, y = 2)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<Boolean> skipOpenGLError = ConfigProperty.create(true);

  public ConfigProperty<Boolean> skipOpenGLError() {
    return this.skipOpenGLError;
  }
}
