/*
 * Holds accessors for the voice chat services and builds the microphone proxy input device from
 * them. The device is produced by a factory lambda given to a DynamicReference. That factory pulls
 * its five dependencies from the other accessors of this same storage, so the proxy can only be as
 * complete as those accessors are.
 */
package net.draravo.addons.voicechat.api.generated;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.device.AudioInterfaceRegistry;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.audio.proxy.MicrophoneProxyInputDeviceInterface;
import net.draravo.api.reference.DynamicReference;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;

import org.jetbrains.annotations.NotNull;

public class ReferenceStorage implements ReferenceStorageAccessor {

  /**
   * The lambda calls the sibling accessors through this when it runs, not when the field is
   * initialized. It passes them in the order the constructor expects: codec service, voice chat,
   * stream registry, connector, then reader.
   */
  private final Reference<MicrophoneProxyInputDeviceInterface> microphoneProxyInputDeviceInterfaceReference = new DynamicReference<>(
      MicrophoneProxyInputDeviceInterface.class, () -> {
    MicrophoneProxyInputDeviceInterface microphoneProxyInputDeviceInterface = new MicrophoneProxyInputDeviceInterface(
        this.opusCodecService(),
        this.voiceChat(),
        this.audioStreamRegistry(),
        this.voiceConnector(),
        this.audioReader()
    );

    return microphoneProxyInputDeviceInterface;
  });

  @NotNull
  public MicrophoneProxyInputDeviceInterface microphoneProxyInputDeviceInterface() {
    // Every call goes through the reference's get(), so all callers receive whatever instance the
    // reference hands out rather than constructing their own.
    return this.microphoneProxyInputDeviceInterfaceReference.get();
  }

  @NotNull
  public AudioStreamRegistry audioStreamRegistry() {
    return null;
  }

  @NotNull
  public AudioInterfaceRegistry audioInterfaceRegistry() {
    return null;
  }

  @NotNull
  public DeviceController deviceController() {
    return null;
  }

  @NotNull
  public OpusCodecService opusCodecService() {
    return null;
  }

  @NotNull
  public AudioReader audioReader() {
    return null;
  }

  @NotNull
  public VoiceChat voiceChat() {
    return null;
  }

  @NotNull
  public VoiceChatClientListener voiceChatClientListener() {
    return null;
  }

  @NotNull
  public VoiceUserRegistry voiceUserRegistry() {
    return null;
  }

  @NotNull
  public VoiceConnector voiceConnector() {
    return null;
  }
}
