/*
 * Settings group for realistic ambient sound: a master switch plus echo and muffle switches, each
 * a ConfigProperty defaulting to true, returned unchanged by the interface getters so callers read
 * and write the stored values.
 */
package net.draravo.addons.voicechat.core.configuration;

import net.draravo.addons.voicechat.api.configuration.RealisticAmbientSoundConfiguration;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ParentSwitch;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

@SettingRequires("enabled")
public class DefaultRealisticAmbientSoundConfiguration extends Config implements
    RealisticAmbientSoundConfiguration {

  @ParentSwitch
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<java.lang.Boolean> enabled = new ConfigProperty<>(true);

  @SpriteSlot(x = 1, y = 2)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<java.lang.Boolean> echo = new ConfigProperty<>(true);

  @SpriteSlot(x = 2, y = 2)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<java.lang.Boolean> muffle = new ConfigProperty<>(true);

  @Override
  public ConfigProperty<java.lang.Boolean> enabled() {
    return this.enabled;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> echo() {
    return this.echo;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> muffle() {
    return this.muffle;
  }
}
