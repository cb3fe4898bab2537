/*
 * Top-level settings tree of the addon: two boolean switches plus nested categories for lighting,
 * entity culling, world and other options. Annotations pick the widget, the sprite slot in the
 * settings texture, and the game versions on which each entry appears. isEnhancedRenderer and
 * isSkipOpenGLError combine the master switch with a specific flag, so turning off enabled turns
 * off both features without changing their stored values.
 */
package net.draravo.addons.flux.core.configuration;

import net.draravo.addons.flux.core.configuration.entityculling.EntityCullingConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;
import net.draravo.addons.flux.core.configuration.other.OtherConfiguration;
import net.draravo.addons.flux.core.configuration.world.WorldConfiguration;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.annotation.Exclude;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.SpriteTexture;
import net.draravo.api.configuration.loader.annotation.VersionCompatibility;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.thirdparty.optifine.OptiFine;

@SpriteTexture("settings/flux")
public class FluxConfiguration extends AddonConfig {

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 0)
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);

  /**
   * Shown only on versions matched by its compatibility range; it is also toggled by Ctrl+3 in the
   * development environment.
   */
  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 1)
  @VersionCompatibility("1.17<*")
  @Exclude
  private final ConfigProperty<Boolean> enhancedRenderer = ConfigProperty.create(true);

  @VersionCompatibility("*<1.19.4")
  @SpriteSlot(x = 2)
  private final LightningConfiguration lightning = new LightningConfiguration();

  @SpriteSlot(x = 3)
  private final EntityCullingConfiguration entityCulling = new EntityCullingConfiguration();

  @VersionCompatibility("1.8.9<1.12.2")
  @SpriteSlot(x = 4)
  private final WorldConfiguration world = new WorldConfiguration();

  /**
   * Always instantiated, even where the version range hides it, so isSkipOpenGLError can read it
   * on any version.
   */
  @VersionCompatibility("1.8.9<1.12.2")
  @SpriteSlot(x = 2, y = 2)
  private final OtherConfiguration other = new OtherConfiguration();

  public FluxConfiguration() {
  }

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Boolean> enhancedRenderer() {
    return this.enhancedRenderer;
  }

  public LightningConfiguration lightning() {
    return this.lightning;
  }

  public EntityCullingConfiguration entityCulling() {
    return this.entityCulling;
  }

  public WorldConfiguration world() {
    return this.world;
  }

  public OtherConfiguration other() {
    return this.other;
  }

  /**
   * OptiFine being present forces false whatever the settings; otherwise both switches must be on,
   * e.g. enabled true with enhancedRenderer false gives false.
   */
  public boolean isEnhancedRenderer() {
    if (OptiFine.isPresent()) {
      return false;
    }

    return this.enabled.get() && this.enhancedRenderer.get();
  }

  /**
   * Requires the master switch as well as the option in the other category.
   */
  public boolean isSkipOpenGLError() {
    return this.enabled.get() && this.other.skipOpenGLError().get();
  }
}
