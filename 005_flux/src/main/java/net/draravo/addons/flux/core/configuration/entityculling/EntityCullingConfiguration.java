/*
 * Entity culling settings category with a master switch shown in the parent menu. The entities
 * subcategory, the block-entity switch and the interval subcategory each declare a requirement on
 * that switch, so the settings screen ties them to it. All toggles default to true.
 */
package net.draravo.addons.flux.core.configuration.entityculling;

import net.draravo.addons.flux.core.configuration.entityculling.entity.EntityCullingEntityConfiguration;
import net.draravo.addons.flux.core.configuration.entityculling.interval.EntityCullingIntervalConfiguration;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ShowSettingInParent;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingConfiguration extends Config {

  @ShowSettingInParent
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

  @SpriteSlot(x = 2, y = 1)
  @SettingRequires("enabled")
  private EntityCullingEntityConfiguration entities = new EntityCullingEntityConfiguration();

  @SpriteSlot(x = 3, y = 1)
  @SettingRequires("enabled")
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> blockEntities = new ConfigProperty<>(true);

  @SpriteSlot(x = 4, y = 1)
  @SettingRequires("enabled")
  private EntityCullingIntervalConfiguration interval = new EntityCullingIntervalConfiguration();

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public EntityCullingEntityConfiguration entities() {
    return entities;
  }

  public ConfigProperty<Boolean> blockEntities() {
    return this.blockEntities;
  }

  public EntityCullingIntervalConfiguration interval() {
    return interval;
  }

}
