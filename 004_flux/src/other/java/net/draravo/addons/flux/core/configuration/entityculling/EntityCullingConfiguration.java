/*
 * Holds the entity culling settings: one master switch with three dependent children. The children
 * are a nested entity sub-config, a block-entity switch and a nested interval sub-config, each
 * exposed through an accessor. Because each child carries @SettingRequires("enabled"), its
 * availability in the settings tree follows the master switch.
 */
package net.draravo.addons.flux.core.configuration.entityculling;

import net.draravo.addons.flux.core.configuration.entityculling.entity.EntityCullingEntityConfiguration;
import net.draravo.addons.flux.core.configuration.entityculling.interval.EntityCullingIntervalConfiguration;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ParentSwitch;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class EntityCullingConfiguration extends Config {

  @ParentSwitch
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);
  /**
   * Nested sub-config rather than a property, so its own switches appear as a child group; it is
   * not final, unlike the boolean properties.
   */
  @SpriteSlot(x = 2, y = 1)
  @SettingRequires(value = "enabled")
  private EntityCullingEntityConfiguration entities = new EntityCullingEntityConfiguration();
  /**
   * Block-entity culling switch, on by default, occupying grid slot (3, 1) next to the entity
   * group.
   */
  @SpriteSlot(x = 3, y = 1)
  @SettingRequires(value = "enabled")
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> blockEntities = new ConfigProperty<>(true);
  /**
   * Nested interval sub-config at slot (4, 1); like entities, it is a separate Config object gated
   * by the master switch.
   */
  @SpriteSlot(x = 4, y = 1)
  @SettingRequires(value = "enabled")
  private EntityCullingIntervalConfiguration interval = new EntityCullingIntervalConfiguration();

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public EntityCullingEntityConfiguration entities() {
    return this.entities;
  }

  public ConfigProperty<Boolean> blockEntities() {
    return this.blockEntities;
  }

  public EntityCullingIntervalConfiguration interval() {
    return this.interval;
  }
}
