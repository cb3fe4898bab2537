/*
 * Implements ReferenceStorageAccessor with one accessor per voice chat service: the audio stream
 * registry, the noise filter and Opus factories, the device and channel controllers, the focused
 * users, the client listener, the voice user registry and the voice connector. Callers get a
 * service by calling its accessor. The class declares no fields, so each call runs the method body
 * and hands back no cached instance.
 */
package net.draravo.addons.voicechat.api.generated;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.configuration.FocusedUsers;
import net.draravo.api.reference.ReferenceStorageAccessor;

import org.jetbrains.annotations.NotNull;

public class ReferenceStorage implements ReferenceStorageAccessor {

  public @NotNull AudioStreamRegistry audioStreamRegistry() {
    return null;
  }

  public @NotNull NoiseFilterFactory noiseFilterFactory() {
    return null;
  }

  public @NotNull DeviceController deviceController() {
    return null;
  }

  public @NotNull OpusFactory opusFactory() {
    return null;
  }

  public @NotNull FocusedUsers focusedUsers() {
    return null;
  }

  public @NotNull VoiceChat voiceChat() {
    return null;
  }

  public @NotNull ChannelController channelController() {
    return null;
  }

  public @NotNull VoiceChatClientListener voiceChatClientListener() {
    return null;
  }

  public @NotNull VoiceUserRegistry voiceUserRegistry() {
    return null;
  }

  public @NotNull VoiceConnector voiceConnector() {
    return null;
  }
}
