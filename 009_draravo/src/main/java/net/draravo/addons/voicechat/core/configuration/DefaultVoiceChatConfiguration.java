/*
 * Root settings of the voice chat addon, stored under the config name "settings". Each field is a
 * ConfigProperty or a nested config object, and its annotations choose the widget, sprite slot and
 * section it shows under. The getters return the same property objects, so reads and writes go
 * straight to the stored value. Fields marked @Exclude hold bookkeeping state with no widget
 * annotation: per-player volumes, read through getVolumeOf, and a bitmask of completed tutorial
 * hints, read and written through hasCompletedTutorial and setTutorialCompleted.
 */
package net.draravo.addons.voicechat.core.configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.configuration.InputActivationConfiguration;
import net.draravo.addons.voicechat.api.configuration.RealisticAmbientSoundConfiguration;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.ui.config.activation.SensitivityWidget;
import net.draravo.addons.voicechat.core.ui.config.device.DeviceConfiguratorWidget;
import net.draravo.api.addon.AddonConfig;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.widget.widgets.input.KeybindWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SliderWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.configuration.loader.annotation.ConfigName;
import net.draravo.api.configuration.loader.annotation.Exclude;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.annotation.SpriteTexture;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingDevelopment;
import net.draravo.api.configuration.settings.annotation.SettingRequires;
import net.draravo.api.configuration.settings.annotation.SettingSection;
import net.draravo.api.models.OperatingSystem;

@SpriteTexture("settings")
@ConfigName("settings")
public class DefaultVoiceChatConfiguration extends AddonConfig implements VoiceChatConfiguration {

  @SpriteSlot
  @SwitchWidget.SwitchSetting
  private ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

  /**
   * A nested config object, not a property, so its own fields and annotations form a group within
   * the general section.
   */
  @SettingSection("general")
  @SpriteSlot(x = 4, y = 3)
  private DefaultInputActivationConfiguration inputActivation = new DefaultInputActivationConfiguration();

  @SpriteSlot(x = 5)
  @SensitivityWidget.SensitivitySetting
  private ConfigProperty<Double> voiceActivationSensitivity = new ConfigProperty<>(-50D);
  /**
   * volumePropertyName must match the field name inputVolume exactly, since the widget finds the
   * volume property by that string; its slider spans 0 to 2 in steps of 0.05, giving 41 positions.
   */
  @SpriteSlot(x = 3)
  @DeviceConfiguratorWidget.DeviceConfiguratorSetting(type = DeviceType.INPUT, volumePropertyName = "inputVolume",
      volumeSliderSetting = @SliderWidget.SliderSetting(min = 0F, max = 2.0F, steps = 0.05F))
  private ConfigProperty<String> inputDeviceName = new ConfigProperty<>("");
  /**
   * Has no widget annotation of its own and is edited through the device configurator above; the
   * default of 1.0 sits in the middle of the 0 to 2 slider.
   */
  private ConfigProperty<Float> inputVolume = new ConfigProperty<>(1.0F);
  @SpriteSlot(x = 4)
  @DeviceConfiguratorWidget.DeviceConfiguratorSetting(type = DeviceType.OUTPUT, volumePropertyName = "outputVolume",
      volumeSliderSetting = @SliderWidget.SliderSetting(min = 0F, max = 2.0F, steps = 0.05F))
  private ConfigProperty<String> outputDeviceName = new ConfigProperty<>("");
  /**
   * Edited through the output device configurator, which points here through volumePropertyName
   * "outputVolume".
   */
  private ConfigProperty<Float> outputVolume = new ConfigProperty<>(1.0F);
  @SwitchWidget.SwitchSetting
  private final ConfigProperty<java.lang.Boolean> modView = new ConfigProperty<>(true);

  /**
   * acceptMouseButtons lets each of these keybinds take a mouse button as well as a key.
   */
  @SettingSection("keybinding")
  @SpriteSlot(x = 2)
  @KeybindWidget.KeyBindSetting(acceptMouseButtons = true)
  private ConfigProperty<Key> pushToTalkKey = new ConfigProperty<>(Key.F);

  @SpriteSlot(x = 3, y = 2)
  @KeybindWidget.KeyBindSetting(acceptMouseButtons = true)
  private ConfigProperty<Key> toggleMuteInputKey = new ConfigProperty<>(Key.M);

  /**
   * Defaults to Key.NONE, so output muting starts with no key bound, unlike the other keybinds.
   */
  @SpriteSlot(x = 3, y = 3)
  @KeybindWidget.KeyBindSetting(acceptMouseButtons = true)
  private ConfigProperty<Key> toggleMuteOutputKey = new ConfigProperty<>(Key.NONE);

  @SpriteSlot(x = 7, y = 1)
  @KeybindWidget.KeyBindSetting(acceptMouseButtons = true)
  private ConfigProperty<Key> voiceChannelsKey = new ConfigProperty<>(Key.V);

  @SettingSection("sound")
  @SpriteSlot(y = 1)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<Boolean> stereo = new ConfigProperty<>(true);

  /**
   * Slider limited to 8 through 32, default 24.
   */
  @SpriteSlot(x = 1, y = 1)
  @SliderWidget.SliderSetting(min = 8, max = 32)
  private ConfigProperty<Integer> surroundRange = new ConfigProperty<>(24);

  /**
   * Nested group whose echo and muffle switches depend on its own enabled switch.
   */
  @SpriteSlot(x = 1)
  private DefaultRealisticAmbientSoundConfiguration realisticAmbientSound = new DefaultRealisticAmbientSoundConfiguration();

  @SpriteSlot(x = 2, y = 1)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<java.lang.Boolean> volumeCompressor = new ConfigProperty<>(true);

  @SpriteSlot(x = 0, y = 2)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<java.lang.Boolean> noiseSuppression = new ConfigProperty<>(true);

  @SettingSection("misc")
  @SpriteSlot(x = 4)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<Boolean> tabListIndicator = new ConfigProperty<>(false);

  @SpriteSlot(x = 0, y = 3)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<java.lang.Boolean> channelIndicatorBelowName = new ConfigProperty<>(true);

  /**
   * Exposed as focusVolumeIncrease(); the default of 1.2 lies within the 0 to 2 slider range.
   */
  @SpriteSlot(x = 3, y = 1)
  @SliderWidget.SliderSetting(min = 0F, max = 2.0F, steps = 0.05F)
  private ConfigProperty<Float> focusedVolume = new ConfigProperty<>(1.2F);

  /**
   * Exposed as focusVolumeDecrease(), default 0.2.
   */
  @SpriteSlot(x = 4, y = 1)
  @SliderWidget.SliderSetting(min = 0F, max = 2.0F, steps = 0.05F)
  private ConfigProperty<Float> unfocusedVolume = new ConfigProperty<>(0.2F);

  /**
   * Default is computed once, when the object is created: true only when the platform is Linux.
   */
  @SpriteSlot(x = 5, y = 1)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<java.lang.Boolean> useBackupServer = new ConfigProperty<>(
      OperatingSystem.getPlatform() == OperatingSystem.LINUX
  );

  @SpriteSlot(x = 6, y = 1)
  @SettingRequires(value = "useBackupServer", invert = true)
  @SwitchWidget.SwitchSetting
  @SettingDevelopment
  private ConfigProperty<Boolean> useTestServer = new ConfigProperty<>(false);

  /**
   * Default is true only on macOS.
   */
  @SpriteSlot(x = 7, y = 2)
  @SwitchWidget.SwitchSetting
  private ConfigProperty<java.lang.Boolean> alternativeAudioInterfaces = new ConfigProperty<>(
      OperatingSystem.isOSX());

  @Exclude
  private ConfigProperty<Long> timeRulesAccepted = new ConfigProperty<>(-1L);

  /**
   * Player id to volume multiplier; players with no entry are read as 1.0 by getVolumeOf.
   */
  @Exclude
  private ConfigProperty<Map<UUID, Float>> playerVolumes = new ConfigProperty<>(new HashMap<>());

  // One bit per tutorial hint id, set once the hint has been completed
  @Exclude
  private ConfigProperty<Long> tutorialHintMask = new ConfigProperty<>(0L);

  @Override
  public ConfigProperty<java.lang.Boolean> enabled() {
    return this.enabled;
  }

  @Override
  public ConfigProperty<Key> pushToTalkKey() {
    return this.pushToTalkKey;
  }

  @Override
  public ConfigProperty<Key> toggleMuteInputKey() {
    return this.toggleMuteInputKey;
  }

  @Override
  public ConfigProperty<Key> toggleMuteOutputKey() {
    return this.toggleMuteOutputKey;
  }

  @Override
  public ConfigProperty<Key> voiceChannelsKey() {
    return this.voiceChannelsKey;
  }

  @Override
  public InputActivationConfiguration inputActivation() {
    return this.inputActivation;
  }

  @Override
  public ConfigProperty<Double> voiceActivationSensitivity() {
    return this.voiceActivationSensitivity;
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
  public ConfigProperty<Boolean> stereo() {
    return this.stereo;
  }

  @Override
  public ConfigProperty<Integer> surroundRange() {
    return this.surroundRange;
  }

  @Override
  public RealisticAmbientSoundConfiguration realisticAmbientSound() {
    return this.realisticAmbientSound;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> volumeCompressor() {
    return this.volumeCompressor;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> noiseSuppression() {
    return this.noiseSuppression;
  }

  @Override
  public ConfigProperty<Boolean> tabListIndicator() {
    return this.tabListIndicator;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> channelIndicatorBelowName() {
    return this.channelIndicatorBelowName;
  }

  /**
   * The getter name differs from the field name focusedVolume.
   */
  @Override
  public ConfigProperty<Float> focusVolumeIncrease() {
    return this.focusedVolume;
  }

  /**
   * Returns unfocusedVolume under a different name.
   */
  @Override
  public ConfigProperty<Float> focusVolumeDecrease() {
    return this.unfocusedVolume;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> useBackupServer() {
    return this.useBackupServer;
  }

  @Override
  public ConfigProperty<Boolean> useTestServer() {
    return this.useTestServer;
  }

  @Override
  public ConfigProperty<Map<UUID, Float>> playerVolumes() {
    return this.playerVolumes;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> alternativeAudioInterfaces() {
    return this.alternativeAudioInterfaces;
  }

  public ConfigProperty<Long> timeRulesAccepted() {
    return this.timeRulesAccepted;
  }

  public ConfigProperty<Long> tutorialHintMask() {
    return this.tutorialHintMask;
  }

  @Override
  public ConfigProperty<java.lang.Boolean> modView() {
    return this.modView;
  }

  @Override
  public float getVolumeOf(UUID uniqueId) {
    // A player with no stored entry gets 1.0, which includes every player while the map is still
    // empty.
    return this.playerVolumes.get().getOrDefault(uniqueId, 1F);
  }

  public boolean hasCompletedTutorial(int id) {
    // Bit id of the mask: id 3 tests the value 8. Valid ids are 0 to 63, because Java uses only
    // the low six bits of a long shift count, so id 64 would test the same bit as id 0.
    return (tutorialHintMask.get() & (1L << id)) != 0L;
  }

  public void setTutorialCompleted(int id) {
    // ORs the bit in, so calling twice has no further effect: a mask of 5 (binary 101) with id 1
    // becomes 7 (binary 111). No method here clears a bit.
    tutorialHintMask.set(tutorialHintMask.get() | (1L << id));
  }

  public int getConfigVersion() {
    // A constant 2, with no field behind it.
    return 2;
  }
}
