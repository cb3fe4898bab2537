/*
 * Wires the voice chat addon's services into one storage that @AutoService registers as a
 * ReferenceStorageAccessor. Each field pairs a type with a factory lambda in a SingletonReference,
 * and each accessor returns that reference's get(). Factories obtain their dependencies through
 * the other accessors, so asking for one service pulls in the ones it needs. For example,
 * audioStreamRegistry() reaches deviceController(), which reaches voiceConnector(), which needs
 * voiceChat() and voiceChatClientListener(). The lambdas read the reference fields only when they
 * run, so a factory may name an accessor whose field is declared further down.
 */
package net.draravo.addons.voicechat.core.generated;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.device.AudioInterfaceRegistry;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.client.DefaultVoiceChatClientListener;
import net.draravo.addons.voicechat.core.client.DefaultVoiceConnector;
import net.draravo.addons.voicechat.core.client.audio.AudioChunkServerReader;
import net.draravo.addons.voicechat.core.client.audio.device.DefaultAudioInterfaceRegistry;
import net.draravo.addons.voicechat.core.client.audio.device.DefaultDeviceController;
import net.draravo.addons.voicechat.core.client.opus.DefaultOpusCodecService;
import net.draravo.addons.voicechat.core.client.ui.tag.VoiceTag;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUserRegistry;
import net.draravo.addons.voicechat.core.client.user.VoiceUserCache;
import net.draravo.addons.voicechat.core.stream.DefaultAudioStreamRegistry;
import net.draravo.addons.voicechat.core.stream.user.DefaultClientAudioStream;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

/**
 * This class is automatically generated.
 */
@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage extends ReferenceStorage implements ReferenceStorageAccessor {

  /**
   * Needs four services, so this factory reaches the widest part of the graph: device controller,
   * connector, listener, codec service, user registry and the addon itself.
   */
  private final Reference<AudioStreamRegistry> audioStreamRegistryReference = new SingletonReference<>(
      AudioStreamRegistry.class,
      () -> new DefaultAudioStreamRegistry(this.deviceController(), this.voiceChat(),
          this.voiceConnector(), this.voiceUserRegistry()));

  private final Reference<AudioInterfaceRegistry> audioInterfaceRegistryReference = new SingletonReference<>(
      AudioInterfaceRegistry.class,
      () -> new DefaultAudioInterfaceRegistry(this.voiceChat()));

  private final Reference<DeviceController> deviceControllerReference = new SingletonReference<>(
      DeviceController.class,
      () -> new DefaultDeviceController(this.voiceConnector()));

  /**
   * Has no dependencies, like the user registry and the addon, so it ends every chain that reaches
   * it.
   */
  private final Reference<OpusCodecService> opusCodecServiceReference = new SingletonReference<>(
      OpusCodecService.class,
      () -> new DefaultOpusCodecService());

  private final Reference<AudioReader> audioReaderReference = new SingletonReference<>(
      AudioReader.class,
      () -> new AudioChunkServerReader(this.voiceChat()));

  /**
   * Six of the other factories ask for this instance directly, making it the most shared node in
   * the graph.
   */
  private final Reference<VoiceChat> voiceChatReference = new SingletonReference<>(
      VoiceChat.class,
      () -> new VoiceChatAddon());

  /**
   * The connector's factory asks for this listener, so the listener and its codec service and user
   * registry get created on the connector's behalf.
   */
  private final Reference<VoiceChatClientListener> voiceChatClientListenerReference = new SingletonReference<>(
      VoiceChatClientListener.class,
      () -> new DefaultVoiceChatClientListener(this.voiceChat(), this.voiceUserRegistry(),
          this.opusCodecService()));

  private final Reference<VoiceUserRegistry> voiceUserRegistryReference = new SingletonReference<>(
      VoiceUserRegistry.class,
      () -> new DefaultVoiceUserRegistry());

  /**
   * Needed by the device controller and the user cache; it is reached only through factories and
   * callers, and none of its own dependencies ask for it back.
   */
  private final Reference<VoiceConnector> voiceConnectorReference = new SingletonReference<>(
      VoiceConnector.class,
      () -> new DefaultVoiceConnector(this.voiceChat(), this.voiceChatClientListener()));

  private final Reference<DefaultClientAudioStream> defaultClientAudioStreamReference = new SingletonReference<>(
      DefaultClientAudioStream.class,
      () -> new DefaultClientAudioStream(this.deviceController()));

  /**
   * Asking for the audio stream registry drags in the whole device and connector chain when the
   * tag is first built.
   */
  private final Reference<VoiceTag> voiceTagReference = new SingletonReference<>(
      VoiceTag.class,
      () -> new VoiceTag(this.voiceChat(), this.audioStreamRegistry(),
          this.voiceUserRegistry()));

  /**
   * Depends only on the connector, so building it also creates the addon, listener, user registry
   * and codec service behind it.
   */
  private final Reference<VoiceUserCache> voiceUserCacheReference = new SingletonReference<>(
      VoiceUserCache.class,
      () -> new VoiceUserCache(this.voiceConnector()));


  @Override
  @NotNull
  public AudioStreamRegistry audioStreamRegistry() {
    // Each accessor only forwards to get() on its reference; any creation happens inside
    // SingletonReference using the factory given above.
    return this.audioStreamRegistryReference.get();
  }

  @Override
  @NotNull
  public AudioInterfaceRegistry audioInterfaceRegistry() {
    return this.audioInterfaceRegistryReference.get();
  }

  @Override
  @NotNull
  public DeviceController deviceController() {
    return this.deviceControllerReference.get();
  }

  @Override
  @NotNull
  public OpusCodecService opusCodecService() {
    return this.opusCodecServiceReference.get();
  }

  @Override
  @NotNull
  public AudioReader audioReader() {
    return this.audioReaderReference.get();
  }

  @Override
  @NotNull
  public VoiceChat voiceChat() {
    return this.voiceChatReference.get();
  }

  @Override
  @NotNull
  public VoiceChatClientListener voiceChatClientListener() {
    return this.voiceChatClientListenerReference.get();
  }

  @Override
  @NotNull
  public VoiceUserRegistry voiceUserRegistry() {
    return this.voiceUserRegistryReference.get();
  }

  @Override
  @NotNull
  public VoiceConnector voiceConnector() {
    return this.voiceConnectorReference.get();
  }

  @NotNull
  public DefaultClientAudioStream defaultClientAudioStream() {
    return this.defaultClientAudioStreamReference.get();
  }

  @NotNull
  public VoiceTag voiceTag() {
    return this.voiceTagReference.get();
  }

  @NotNull
  public VoiceUserCache voiceUserCache() {
    return this.voiceUserCacheReference.get();
  }

}
