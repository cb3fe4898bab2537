/*
 * Holds the entity-specific culling switches: one parent switch with four dependent hide options.
 * The armor stand name option defaults on. The three display options default off and are further
 * limited by a version-range annotation. Each option is returned as a live ConfigProperty, so
 * callers read the current value through get() rather than a copy.
 */
package net.draravo.addons.flux.core.configuration.entityculling.entity;

import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ParentSwitch;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.VersionCompatibility;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingEntityConfiguration extends Config {

  @SwitchWidget.SwitchSetting
  @ParentSwitch
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);
  /**
   * Defaults to true, the only hide option that starts enabled.
   */
  @SpriteSlot(x = 0, y = 2)
  @SettingRequires(value = "enabled")
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> hideArmorStandName = ConfigProperty.create(true);
  /**
   * The three display options share the version range string "1.19.4<*" and all default to false.
   */
  @SettingRequires(value = "enabled")
  @VersionCompatibility(value = "1.19.4<*")
  @SpriteSlot(x = 1, y = 2)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> hideTextDisplay = ConfigProperty.create(false);
  @SettingRequires(value = "enabled")
  @VersionCompatibility(value = "1.19.4<*")
  @SpriteSlot(y = 3)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> hideBlockDisplay = ConfigProperty.create(false);
  @SettingRequires(value = "enabled")
  @VersionCompatibility(value = "1.19.4<*")
  @SpriteSlot(x = 1, y = 3)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> hideItemDisplay = ConfigProperty.create(false);


  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Boolean> hideArmorStandName() {
    return hideArmorStandName;
  }

  public ConfigProperty<Boolean> hideTextDisplay() {
    return hideTextDisplay;
  }

  public ConfigProperty<Boolean> hideBlockDisplay() {
    return hideBlockDisplay;
  }

  public ConfigProperty<Boolean> hideItemDisplay() {
    return hideItemDisplay;
  }
}
