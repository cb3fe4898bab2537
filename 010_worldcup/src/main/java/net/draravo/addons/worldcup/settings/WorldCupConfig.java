/*
 * Declares the addon's persisted settings under the config name "settings". Each property carries
 * a widget annotation (switch, slider or dropdown) and a SpriteSlot index into the
 * "settings/settings" sprite texture. The accessors return the property objects themselves, so
 * callers can get, set or attach change listeners. WorldCupSettings listens on preferredChannel
 * and resolution and rewrites preferredChannel when it is blank.
 */
package net.draravo.addons.worldcup.settings;

import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.loader.annotation.ConfigName;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.SpriteTexture;
import net.draravo.api.configuration.loader.property.ConfigProperty;

@ConfigName("settings")
@SpriteTexture("settings/settings")
public class WorldCupConfig extends AddonConfig {

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 7)
  private final ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

  /**
   * The slider allows 0 to 200, and the default of 100 sits in the middle of that range.
   */
  @SliderWidget.SliderSetting(min = 0, max = 200)
  @SpriteSlot(x = 2)
  private final ConfigProperty<Integer> volume = new ConfigProperty<>(100);

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 3)
  private final ConfigProperty<Boolean> dynamicVolume = new ConfigProperty<>(true);

  /**
   * The empty default means no channel is chosen yet. WorldCupSettings fills in the first
   * available channel once the dropdown is populated, and it only does so while the value is null
   * or blank.
   */
  @DropdownWidget.DropdownSetting
  @SpriteSlot(x = 4)
  private final ConfigProperty<String> preferredChannel = new ConfigProperty<>("");

  @DropdownWidget.DropdownSetting
  @SpriteSlot(x = 5)
  private final ConfigProperty<StreamResolution> resolution = new ConfigProperty<>(
      StreamResolution.HD);

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 6)
  private final ConfigProperty<Boolean> livestream = new ConfigProperty<>(true);

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 1)
  private final ConfigProperty<Boolean> goalFirework = new ConfigProperty<>(true);

  @SpriteSlot(x = 0)
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<Boolean> useSystemVLC = new ConfigProperty<>(false);

  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  public ConfigProperty<Integer> volume() {
    return this.volume;
  }

  public ConfigProperty<Boolean> dynamicVolume() {
    return this.dynamicVolume;
  }

  public ConfigProperty<String> preferredChannel() {
    return this.preferredChannel;
  }

  public ConfigProperty<StreamResolution> resolution() {
    return this.resolution;
  }

  public ConfigProperty<Boolean> livestream() {
    return this.livestream;
  }

  public ConfigProperty<Boolean> goalFirework() {
    return this.goalFirework;
  }

  public ConfigProperty<Boolean> useSystemVLC() {
    return this.useSystemVLC;
  }
}
