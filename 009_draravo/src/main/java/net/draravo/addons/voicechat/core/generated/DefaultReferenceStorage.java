/*
 * Holds one Reference per voice chat service and hands out the objects they produce through
 * accessor methods. Each field pairs an interface class with a supplier lambda that builds the
 * core implementation. A supplier gets its dependencies through this class's own accessors, so the
 * suppliers form a dependency graph in which voiceChat() is reached by most of the larger
 * services. The lambdas capture this and call accessors that read fields declared later in the
 * class, so no supplier may run before construction has finished. NetworkListener, SessionListener
 * and TickListener take this concrete class in their constructors and pull their services from it
 * there.
 */
package net.draravo.addons.voicechat.core.generated;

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
import net.draravo.addons.voicechat.api.generated.ReferenceStorage;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.device.DefaultDeviceController;
import net.draravo.addons.voicechat.core.audio.opus.DefaultOpusFactory;
import net.draravo.addons.voicechat.core.audio.rnnoise.RNNoiseFactory;
import net.draravo.addons.voicechat.core.audio.stream.DefaultAudioStreamRegistry;
import net.draravo.addons.voicechat.core.channel.DefaultChannelController;
import net.draravo.addons.voicechat.core.client.DefaultVoiceChatClientListener;
import net.draravo.addons.voicechat.core.client.DefaultVoiceConnector;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUserRegistry;
import net.draravo.addons.voicechat.core.configuration.DefaultFocusedUsers;
import net.draravo.addons.voicechat.core.ui.tag.VoiceTag;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage
    extends ReferenceStorage
    implements ReferenceStorageAccessor {




  /**
   * Needs five other services: voiceChat, voiceConnector, voiceUserRegistry, channelController and
   * opusFactory. The chain runs audioStreamRegistry to voiceConnector to voiceChatClientListener
   * to voiceUserRegistry and channelController, and none of those suppliers calls
   * audioStreamRegistry(), so the graph has no cycle as written. Adding such a call would make it
   * cyclic. This field is declared before voiceChatReference, so running this supplier during
   * field initialization would have voiceChat() read a field that is still null.
   */
  private final Reference<net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry> audioStreamRegistryReference = new SingletonReference<net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry>(net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry.class, () -> new DefaultAudioStreamRegistry(voiceChat(), voiceConnector(), voiceUserRegistry(), channelController(), opusFactory()));

  /**
   * Has no dependencies; the noise filter factory is the RNNoise-based implementation.
   */
  private final Reference<net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory> noiseFilterFactoryReference = new SingletonReference<net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory>(net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory.class, () -> new net.draravo.addons.voicechat.core.audio.rnnoise.RNNoiseFactory());

  /**
   * The device controller, Opus factory, focused users, channel controller and user registry are
   * leaves. Their suppliers take no arguments, so they can be resolved in any order.
   */
  private final Reference<net.draravo.addons.voicechat.api.audio.device.DeviceController> deviceControllerReference = new SingletonReference<net.draravo.addons.voicechat.api.audio.device.DeviceController>(net.draravo.addons.voicechat.api.audio.device.DeviceController.class, () -> new DefaultDeviceController());

  private final Reference<net.draravo.addons.voicechat.api.audio.opus.OpusFactory> opusFactoryReference = new SingletonReference<net.draravo.addons.voicechat.api.audio.opus.OpusFactory>(net.draravo.addons.voicechat.api.audio.opus.OpusFactory.class, () -> new DefaultOpusFactory());

  private final Reference<net.draravo.addons.voicechat.api.configuration.FocusedUsers> focusedUsersReference = new SingletonReference<net.draravo.addons.voicechat.api.configuration.FocusedUsers>(net.draravo.addons.voicechat.api.configuration.FocusedUsers.class, () -> new DefaultFocusedUsers());

  /**
   * Creates nothing. It reads the static VoiceChatAddon.INSTANCE when the supplier runs, not when
   * this storage is constructed, so the addon instance only has to exist by the first voiceChat()
   * call.
   */
  private final Reference<net.draravo.addons.voicechat.api.VoiceChat> voiceChatReference = new SingletonReference<net.draravo.addons.voicechat.api.VoiceChat>(net.draravo.addons.voicechat.api.VoiceChat.class, () -> VoiceChatAddon.INSTANCE);

  private final Reference<net.draravo.addons.voicechat.api.channel.ChannelController> channelControllerReference = new SingletonReference<net.draravo.addons.voicechat.api.channel.ChannelController>(net.draravo.addons.voicechat.api.channel.ChannelController.class, () -> new DefaultChannelController());

  /**
   * Receives the user registry and channel controller through the same accessors that the audio
   * stream registry and voice tag use.
   */
  private final Reference<net.draravo.addons.voicechat.api.client.VoiceChatClientListener> voiceChatClientListenerReference = new SingletonReference<net.draravo.addons.voicechat.api.client.VoiceChatClientListener>(net.draravo.addons.voicechat.api.client.VoiceChatClientListener.class, () -> new DefaultVoiceChatClientListener(voiceChat(), voiceUserRegistry(), channelController()));

  private final Reference<net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry> voiceUserRegistryReference = new SingletonReference<net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry>(net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry.class, () -> new DefaultVoiceUserRegistry());

  /**
   * The connector's constructor takes the client listener, so resolving voiceConnector() also
   * resolves voiceChatClientListener() and, through it, the user registry and channel controller.
   */
  private final Reference<net.draravo.addons.voicechat.api.client.VoiceConnector> voiceConnectorReference = new SingletonReference<net.draravo.addons.voicechat.api.client.VoiceConnector>(net.draravo.addons.voicechat.api.client.VoiceConnector.class, () -> new DefaultVoiceConnector(voiceChat(), voiceChatClientListener()));

  /**
   * The deepest supplier in the graph: resolving it pulls in audioStreamRegistry and, through it,
   * the connector and client listener. Its type is the core VoiceTag class rather than an api
   * interface.
   */
  private final Reference<net.draravo.addons.voicechat.core.ui.tag.VoiceTag> voiceTagReference = new SingletonReference<net.draravo.addons.voicechat.core.ui.tag.VoiceTag>(net.draravo.addons.voicechat.core.ui.tag.VoiceTag.class, () -> new VoiceTag(voiceChat(), audioStreamRegistry(), voiceUserRegistry()));

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry audioStreamRegistry() {
    // Each accessor only delegates to its Reference's get(). The suppliers call these accessors
    // rather than reading the fields directly, so every dependency goes through the same Reference
    // as an outside caller would.
    return this.audioStreamRegistryReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory noiseFilterFactory() {
    return this.noiseFilterFactoryReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.audio.device.DeviceController}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.audio.device.DeviceController}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.audio.device.DeviceController deviceController() {
    return this.deviceControllerReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.audio.opus.OpusFactory}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.audio.opus.OpusFactory}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.audio.opus.OpusFactory opusFactory() {
    return this.opusFactoryReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.configuration.FocusedUsers}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.configuration.FocusedUsers}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.configuration.FocusedUsers focusedUsers() {
    return this.focusedUsersReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.VoiceChat}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.VoiceChat}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.VoiceChat voiceChat() {
    // Called by four suppliers, and by NetworkListener and TickListener to reach the
    // configuration.
    return this.voiceChatReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.channel.ChannelController}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.channel.ChannelController}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.channel.ChannelController channelController() {
    return this.channelControllerReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.client.VoiceChatClientListener}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.client.VoiceChatClientListener}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.client.VoiceChatClientListener voiceChatClientListener() {
    return this.voiceChatClientListenerReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry voiceUserRegistry() {
    return this.voiceUserRegistryReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.api.client.VoiceConnector}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.api.client.VoiceConnector}
   */
  @Override
  @NotNull
  public net.draravo.addons.voicechat.api.client.VoiceConnector voiceConnector() {
    return this.voiceConnectorReference.get();
  }

  /**
   * Gets the reference of {@link net.draravo.addons.voicechat.core.ui.tag.VoiceTag}.
   *
   * @return Reference of {@link net.draravo.addons.voicechat.core.ui.tag.VoiceTag}
   */
  @NotNull
  public net.draravo.addons.voicechat.core.ui.tag.VoiceTag voiceTag() {
    // Declared without @Override, and it returns the concrete core VoiceTag type, unlike the api
    // interfaces returned by the other accessors.
    return this.voiceTagReference.get();
  }

}
