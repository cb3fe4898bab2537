/*
 * Holds a single switch setting for buffered clouds, on by default; the accessor returns the
 * property object itself, so callers read the value through it.
 */
package net.draravo.addons.flux.core.configuration.world;

import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public class WorldConfiguration extends Config {

  @SpriteSlot(x = 5)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> bufferedClouds = ConfigProperty.create(true);

  public ConfigProperty<Boolean> bufferedClouds() {
    return this.bufferedClouds;
  }
}
