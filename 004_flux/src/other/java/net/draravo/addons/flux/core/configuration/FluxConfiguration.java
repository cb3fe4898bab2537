/*
 * Holds the addon's settings as two switches and four nested setting groups, each exposed through
 * a getter, plus two checks derived from them.
 */
package net.draravo.addons.flux.core.configuration;

import net.draravo.addons.flux.core.configuration.entityculling.EntityCullingConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;
import net.draravo.addons.flux.core.configuration.other.OtherConfiguration;
import net.draravo.addons.flux.core.configuration.world.WorldConfiguration;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.SpriteTexture;
import net.draravo.api.configuration.loader.annotation.VersionCompatibility;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.thirdparty.optifine.OptiFine;

@SpriteTexture("settings/flux")
public class FluxConfiguration extends AddonConfig {

  /**
   * Master switch, on by default; both derived checks return false while it is off.
   */
  @SpriteSlot(x = 0)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> enabled = ConfigProperty.create(true);

  /**
   * On by default, but it counts only when the master switch is on and OptiFine is absent.
   */
  @SpriteSlot(x = 1)
  @SwitchWidget.SwitchSetting
  @VersionCompatibility("1.17<*")
  private final ConfigProperty<Boolean> enhancedRenderer = ConfigProperty.create(true);

  @SpriteSlot(x = 2)
  @VersionCompatibility("*<1.19.4")
  private final LightningConfiguration lightning = new LightningConfiguration();

  @SpriteSlot(x = 3)
  private final EntityCullingConfiguration entityCulling = new EntityCullingConfiguration();

  @SpriteSlot(x = 4)
  @VersionCompatibility("1.8.9<1.12.2")
  private final WorldConfiguration world = new WorldConfiguration();

  /**
   * Its skipOpenGLError property feeds isSkipOpenGLError.
   */
  @SpriteSlot(x = 2, y = 2)
  @VersionCompatibility("1.8.9<1.12.2")
  private final OtherConfiguration other = new OtherConfiguration();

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
   * OptiFine's presence overrides both switches: with enabled and enhancedRenderer both true, the
   * result is still false if OptiFine is present.
   */
  public boolean isEnhancedRenderer() {
    if (OptiFine.isPresent()) {
      return false;
    }

    return this.enabled.get() && this.enhancedRenderer.get();
  }

  /**
   * Unlike isEnhancedRenderer, this ignores OptiFine and needs only the master switch and the
   * nested skipOpenGLError setting.
   */
  public boolean isSkipOpenGLError() {
    return this.enabled.get() && this.other.skipOpenGLError().get();
  }
}
