/*
 * Holds the update interval for entity culling: a parent switch and one integer slider that
 * depends on it. Callers read the live properties through the two accessors.
 */
package net.draravo.addons.flux.core.configuration.entityculling.interval;

import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ParentSwitch;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingIntervalConfiguration extends Config {

  @SwitchWidget.SwitchSetting
  @ParentSwitch
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);

  /**
   * Slider bounded to 1..50 in steps of 1, with the default of 10 inside that range; being an
   * integer property, it never yields fractional values.
   */
  @SpriteSlot(x = 6, y = 1)
  @SettingRequires(value = "enabled")
  @SliderWidget.SliderSetting(min = 1, max = 50, steps = 1)
  private final ConfigProperty<Integer> updateInterval = ConfigProperty.create(10);

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Integer> updateInterval() { return this.updateInterval; }
}
