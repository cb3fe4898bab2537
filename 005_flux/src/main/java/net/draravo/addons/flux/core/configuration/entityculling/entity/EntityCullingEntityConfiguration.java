/*
 * Per-entity-type culling options nested under the entity culling category. Its own master switch
 * is shown in the parent menu, and every other toggle requires it. Hiding armor stand names is on
 * by default, while the three display-entity toggles default to off and appear only on versions
 * matched by their compatibility range.
 */
package net.draravo.addons.flux.core.configuration.entityculling.entity;

import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ShowSettingInParent;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.VersionCompatibility;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingEntityConfiguration extends Config {

  @SwitchWidget.SwitchSetting
  @ShowSettingInParent
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);

  @SpriteSlot(x = 0, y = 2)
  @SettingRequires("enabled")
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> hideArmorStandName = ConfigProperty.create(true);

  /**
   * The three display-entity toggles share the same version range and requirement and all start
   * disabled, unlike the armor stand option.
   */
  @SwitchWidget.SwitchSetting
  @SettingRequires("enabled")
  @VersionCompatibility("1.19.4<*")
  @SpriteSlot(x = 1, y = 2)
  private final ConfigProperty<Boolean> hideTextDisplay = ConfigProperty.create(false);

  @SwitchWidget.SwitchSetting
  @SettingRequires("enabled")
  @VersionCompatibility("1.19.4<*")
  @SpriteSlot(y = 3)
  private final ConfigProperty<Boolean> hideBlockDisplay = ConfigProperty.create(false);

  @SwitchWidget.SwitchSetting
  @SettingRequires("enabled")
  @VersionCompatibility("1.19.4<*")
  @SpriteSlot(x = 1, y = 3)
  private final ConfigProperty<Boolean> hideItemDisplay = ConfigProperty.create(false);

  public EntityCullingEntityConfiguration() {
  }

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Boolean> hideArmorStandName() {
    return this.hideArmorStandName;
  }

  public ConfigProperty<Boolean> hideTextDisplay() {
    return this.hideTextDisplay;
  }

  public ConfigProperty<Boolean> hideBlockDisplay() {
    return this.hideBlockDisplay;
  }

  public ConfigProperty<Boolean> hideItemDisplay() {
    return this.hideItemDisplay;
  }
}
