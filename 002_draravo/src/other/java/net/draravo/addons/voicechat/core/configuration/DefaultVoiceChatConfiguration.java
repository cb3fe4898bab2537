/*
 * Holds the voice chat addon's user settings as ConfigProperty fields whose annotations tell the
 * settings loader which widget to build: switch, keybind, slider, dropdown or the custom input
 * test. Each @SettingSection opens a group that takes in the fields after it until the next
 * section, and @SpriteSlot picks each field's icon cell from the "settings" texture. Accessors
 * return the stored property objects themselves, so a caller's writes land in this configuration.
 * getVolumeOf reads the per-player volume map that playerVolumes exposes.
 */
package net.draravo.addons.voicechat.core.configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config.InputTestWidget.InputTest;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.widget.widgets.input.KeybindWidget.KeyBindSetting;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget.SliderSetting;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget.SwitchSetting;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget.DropdownSetting;
import net.draravo.api.configuration.loader.annotation.ConfigName;
import net.draravo.api.configuration.loader.annotation.Exclude;
import net.draravo.api.configuration.loader.annotation.OSCompatibility;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.SpriteTexture;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingDevelopment;
import net.draravo.api.configuration.settings.annotation.SettingRequires;
import net.draravo.api.configuration.settings.annotation.SettingSection;
import net.draravo.api.models.OperatingSystem;

@SpriteTexture("settings")
@ConfigName("settings")
public class DefaultVoiceChatConfiguration extends AddonConfig
    implements VoiceChatConfiguration {

  @SettingSection("general")
  @SpriteSlot
  @SwitchSetting(hotkey = true)
  private ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

  @SpriteSlot(x = 4)
  @SwitchSetting
  private ConfigProperty<Boolean> tabListIndicator = new ConfigProperty<>(false);

  @SpriteSlot(x = 2)
  @KeyBindSetting(acceptMouseButtons = true)
  private ConfigProperty<Key> pushToTalkKey = new ConfigProperty<>(Key.F);

  @SpriteSlot(x = 3)
  @InputTest
  private ConfigProperty<Object> inputTest = new ConfigProperty<>(new Object());

  @SettingSection("devices")
  @SpriteSlot(x = 3)
  @DropdownSetting
  private ConfigProperty<String> inputDeviceName = new ConfigProperty<>("");

  @SpriteSlot(x = 4)
  @DropdownSetting
  private ConfigProperty<String> outputDeviceName = new ConfigProperty<>("");

  /**
   * Slider from 0.1 to 1.5 in 0.1 steps gives 15 positions, with the default 1.0 at the tenth.
   */
  @SpriteSlot(x = 5)
  @SliderSetting(min = 0.1F, max = 1.5F, steps = 0.1F)
  private ConfigProperty<Float> inputVolume = new ConfigProperty<>(1F);

  /**
   * Range starts at 0, unlike the input slider, and 0 to 8 in 0.1 steps gives 81 positions, so the
   * default 1.0 sits an eighth of the way along.
   */
  @SpriteSlot(x = 6)
  @SliderSetting(min = 0, max = 8F, steps = 0.1F)
  private ConfigProperty<Float> outputVolume = new ConfigProperty<>(1F);
  @SpriteSlot(x = 7)
  @OSCompatibility(OperatingSystem.MACOS)
  @DropdownSetting
  private ConfigProperty<String> inputInterfaceType =  new ConfigProperty<>(
      "Java");

  /**
   * Integer sliders with no steps value; the ranges are 5 to 18 here and 1 to 30 for the
   * compressor level.
   */
  @SettingSection("sound")
  @SpriteSlot(x = 1, y = 1)
  @SliderSetting(min = 5, max = 18)
  private ConfigProperty<Integer> surroundRange = new ConfigProperty<>(10);

  @SpriteSlot(x = 2, y = 1)
  @SliderSetting(min = 1, max = 30)
  private ConfigProperty<Integer> volumeCompressorLevel = new ConfigProperty<>(15);

  @SpriteSlot(x = 3, y = 1)
  @SettingSection("focus")
  @SliderSetting(min = 0, max = 1F, steps = 0.1F)
  private ConfigProperty<Float> focusVolumeIncrease = new ConfigProperty<>(0.2F);

  @SpriteSlot(x = 4, y = 1)
  @SliderSetting(min = 0, max = 1F, steps = 0.1F)
  private ConfigProperty<Float> focusVolumeDecrease = new ConfigProperty<>(0.8F);

  @SettingSection("network")
  @SpriteSlot(x = 5, y = 1)
  @OSCompatibility({OperatingSystem.WINDOWS, OperatingSystem.MACOS})
  @SwitchSetting
  private ConfigProperty<Boolean> useBackupServer = new ConfigProperty<>(false);

  @SettingDevelopment
  @SpriteSlot(x = 6, y = 1)
  @SettingRequires(value = "useBackupServer", invert = true)
  @SwitchSetting
  private ConfigProperty<Boolean> useTestServer = new ConfigProperty<>(false);

  @Exclude
  private ConfigProperty<Long> timeRulesAccepted = new ConfigProperty<>(-1L);
  @Exclude
  private ConfigProperty<Map<UUID, Float>> playerVolumes = new ConfigProperty<>(
      new HashMap<>());

  @Override
  public ConfigProperty<Boolean> enabled() {
    return this.enabled;
  }

  @Override
  public ConfigProperty<Boolean> tabListIndicator() {
    return this.tabListIndicator;
  }

  @Override
  public ConfigProperty<Key> pushToTalkKey() {
    return this.pushToTalkKey;
  }

  @Override
  public ConfigProperty<Float> inputVolume() {
    return this.inputVolume;
  }

  @Override
  public ConfigProperty<Float> outputVolume() {
    return this.outputVolume;
  }

  @Override
  public ConfigProperty<String> inputDeviceName() {
    return this.inputDeviceName;
  }

  @Override
  public ConfigProperty<String> outputDeviceName() {
    return this.outputDeviceName;
  }

  @Override
  public ConfigProperty<String> inputInterfaceType() {
    return this.inputInterfaceType;
  }
  /**
   * Builds a fresh property on every call, so a value set on the result is not kept and the next
   * call again returns "Java".
   */
  @Override
  public ConfigProperty<String> outputInterfaceType() {
    return new ConfigProperty<>("Java");
  }

  @Override
  public ConfigProperty<Integer> surroundRange() {
    return this.surroundRange;
  }


  @Override
  public ConfigProperty<Integer> volumeCompressorLevel() {
    return this.volumeCompressorLevel;
  }

  @Override
  public ConfigProperty<Float> focusVolumeIncrease() {
    return this.focusVolumeIncrease;
  }

  @Override
  public ConfigProperty<Float> focusVolumeDecrease() {
    return this.focusVolumeDecrease;
  }

  @Override
  public ConfigProperty<Boolean> useBackupServer() {
    return this.useBackupServer;
  }

  @Override
  public ConfigProperty<Boolean> useTestServer() {
    return this.useTestServer;
  }

  /**
   * Returns the live map property, so entries put into its map change what getVolumeOf reports.
   */
  @Override
  public ConfigProperty<Map<UUID, Float>> playerVolumes() {
    return this.playerVolumes;
  }

  public ConfigProperty<Long> timeRulesAccepted() {
    return this.timeRulesAccepted;
  }

  /**
   * Missing players fall back to 1.0: with the map {A=0.5}, A gets 0.5 and every other UUID gets
   * 1.0.
   */
  @Override
  public float getVolumeOf(UUID uniqueId) {
    return this.playerVolumes.get().getOrDefault(uniqueId, 1F);
  }
}
