/*
 * Holds the microphone activation settings: one mode used in proximity chat, a switch, and a
 * second mode for channels that applies only while that switch is on. Each setting is a
 * ConfigProperty whose annotations pick its widget and sprite, and the getters hand out those same
 * property objects. get() resolves the mode in effect right now, asking the channel controller
 * where the user is only when the two modes can differ.
 */
package net.draravo.addons.voicechat.core.configuration;

import net.draravo.addons.voicechat.api.audio.util.VoiceActivationType;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.configuration.InputActivationConfiguration;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.annotation.ParentSwitch;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.annotation.SettingRequires;

public class DefaultInputActivationConfiguration extends Config implements
    InputActivationConfiguration {

  /**
   * Default mode is push-to-talk; it applies whenever the switch below is off.
   */
  @ParentSwitch
  @SpriteSlot(x = 4, y = 3)
  @DropdownWidget.DropdownSetting
  @DropdownWidget.DropdownEntryTranslationPrefix("voicechat.settings.inputActivation.entries")
  private final ConfigProperty<VoiceActivationType> inProximity = new ConfigProperty<>(
      VoiceActivationType.PUSH_TO_TALK);

  @SwitchWidget.SwitchSetting
  @SpriteSlot(x = 6, y = 2)
  private final ConfigProperty<Boolean> useDifferentActivationInChannels = new ConfigProperty<>(
      false);
  @SpriteSlot(x = 4, y = 2)
  @SettingRequires("useDifferentActivationInChannels")
  @DropdownWidget.DropdownSetting
  @DropdownWidget.DropdownEntryTranslationPrefix("voicechat.settings.inputActivation.entries")
  private final ConfigProperty<VoiceActivationType> inChannels = new ConfigProperty<>(
      VoiceActivationType.VOICE_ACTIVATION);

  @Override
  public ConfigProperty<VoiceActivationType> inProximity() {
    return this.inProximity;
  }

  @Override
  public ConfigProperty<VoiceActivationType> inChannels() {
    return this.inChannels;
  }

  @Override
  public ConfigProperty<Boolean> useDifferentActivationInChannels() {
    return this.useDifferentActivationInChannels;
  }

  @Override
  public VoiceActivationType get() {
    // With the switch off the channel mode is ignored, and the channel controller is never
    // consulted.
    if (!this.useDifferentActivationInChannels.get()) {
      return this.inProximity().get();
    }
    // Looked up through the addon's static INSTANCE on every call, so get() needs the addon to be
    // set up first.
    ChannelController controller = VoiceChatAddon.INSTANCE.referenceStorage().channelController();
    // Example: switch on and the user in a channel rather than in proximity, so inChannels is
    // returned, VOICE_ACTIVATION by default.
    return controller.isInProximity() ? this.inProximity.get() : this.inChannels.get();
  }
}
