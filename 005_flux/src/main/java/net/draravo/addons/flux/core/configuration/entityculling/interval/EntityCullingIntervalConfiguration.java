/*
 * Defines an on/off switch, on by default, and a whole-number update interval for entity culling,
 * both read through their accessors.
 */
package net.draravo.addons.flux.core.configuration.entityculling.interval;

import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ShowSettingInParent;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingIntervalConfiguration extends Config {

  /**
   * Also shown in the parent settings group; the interval setting below is tied to it.
   */
  @SwitchWidget.SwitchSetting
  @ShowSettingInParent
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);

  /**
   * Requires enabled; the slider spans 1 to 50 in steps of 1 and starts at 10.
   */
  @SpriteSlot(x = 6, y = 1)
  @SettingRequires("enabled")
  @SliderWidget.SliderSetting(min = 1, max = 50, steps = 1)
  private final ConfigProperty<Integer> updateInterval = ConfigProperty.create(10);

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Integer> updateInterval() {
    return this.updateInterval;
  }
}
