/*
 * Groups three lighting settings read through accessors: how light updates are handled when chunks
 * unload, whether light updates are cached, and whether sky light is preloaded.
 */
package net.draravo.addons.flux.core.configuration.lightning;

import net.draravo.addons.flux.core.lightning.UnloadStrategy;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.VersionCompatibility;
import net.draravo.api.configuration.loader.property.ConfigProperty;

public class LightningConfiguration extends Config {

  /**
   * Default SKIP; the update queue defers tasks only when this is QUEUE and Flux is enabled,
   * otherwise it runs each task at once.
   */
  @SpriteSlot(x = 6)
  @DropdownWidget.DropdownSetting
  private final ConfigProperty<UnloadStrategy> chunkUnloadStrategy = ConfigProperty.create(UnloadStrategy.SKIP);

  @SpriteSlot(x = 7)
  @SwitchWidget.SwitchSetting
  @VersionCompatibility("1.18<*")
  private final ConfigProperty<Boolean> cacheLightUpdates = ConfigProperty.create(true);

  /**
   * When off, or when Flux is disabled, the preload step returns and leaves the sky light data as
   * received.
   */
  @SpriteSlot(x = 0, y = 1)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> preloadLight = ConfigProperty.create(true);

  public ConfigProperty<UnloadStrategy> chunkUnloadStrategy() {
    return this.chunkUnloadStrategy;
  }

  public ConfigProperty<Boolean> cacheLightUpdates() {
    return this.cacheLightUpdates;
  }

  public ConfigProperty<Boolean> preloadLight() {
    return this.preloadLight;
  }
}
