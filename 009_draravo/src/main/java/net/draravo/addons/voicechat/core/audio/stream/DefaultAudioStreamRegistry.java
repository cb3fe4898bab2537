/*
 * Keeps one live audio stream per user UUID and routes incoming encoded voice packets to them.
 * submit drops packets when voice chat is disabled or the client cannot hear, finds or creates the
 * user's stream, and then queues the data. A stream is global or tied to a world player, depending
 * on proximity mode, microphone testing and the user's global-audio flag. tick advances every
 * stream and shuts down those that report they can, and each start and shutdown fires an event.
 * getState derives a display state for any user from the connection, the volume, the channel
 * properties and the stream.
 */
package net.draravo.addons.voicechat.core.audio.stream;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.opus.OpusFactory;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.stream.user.UserAudioStream;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamShutdownEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamStartEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.AbstractAudioStream;
import net.draravo.addons.voicechat.core.audio.stream.user.DefaultUserAudioStream;
import net.draravo.addons.voicechat.core.audio.stream.user.player.DefaultPlayerAudioStream;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.models.Implements;
import net.draravo.voice.protocol.util.properties.UserProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The default implementation of the {@link AudioStreamRegistry}.
 * <p>
 * Manages the existing streams and provides methods to create new streams.
 */
@Singleton
@Implements(AudioStreamRegistry.class)
public class DefaultAudioStreamRegistry implements AudioStreamRegistry {

  private final VoiceChat voiceChat;
  private final VoiceChatConfiguration config;
  private final OpusFactory opus;
  private final VoiceConnector connector;
  private final VoiceUserRegistry userRegistry;
  private final ChannelController channelController;
  private final Minecraft minecraft;

  /**
   * A concurrent map, since streams are added by submit and removed by tick and shutdown, possibly
   * from different threads.
   */
  private final Map<UUID, AudioStream> streams;

  @Inject
  public DefaultAudioStreamRegistry(
      VoiceChat voiceChat,
      VoiceConnector connector,
      VoiceUserRegistry userRegistry,
      ChannelController channelController,
      OpusFactory opus
  ) {
    this.voiceChat = voiceChat;
    this.config = voiceChat.configuration();
    this.opus = opus;
    this.connector = connector;
    this.userRegistry = userRegistry;
    this.channelController = channelController;
    this.minecraft = Laby.labyAPI().minecraft();

    this.streams = new ConcurrentHashMap<>();
  }


  @Override
  public void submit(UUID uniqueId, byte[] encodedData, long segmentNumber) {
    // Packets are dropped without creating a stream while voice chat is disabled.
    if (!this.config.enabled().get()) {
      return;
    }

    // check if the client is able to hear the audio
    if (this.channelController.isInCustomChannel()) {
      ChannelUser user = this.channelController.getClientChannelUser();
      // In a custom channel only the channel's own listen permission decides; the general output
      // mute is checked only outside custom channels.
      if (user == null || !user.canListen(true)) {
        return;
      }
    } else if (this.channelController.isOutputMuted()) {
      return;
    }

    // get the existing stream or create a new one
    AudioStream stream = this.getStream(uniqueId);
    // The first packet from a user creates the stream and the rest reuse it until it is shut down.
    if (stream == null) {
      VoiceUser user = this.userRegistry.getOrCreate(uniqueId);

      // check if the audio should be played globally
      boolean globalAudio = ((!this.channelController.isInProximity()
          || this.voiceChat.isTestingMicrophone())
          || user.hasGlobalAudio());

      // Audio is global when proximity is off, while the microphone is being tested, or when the
      // user has global audio; otherwise it follows the player in the world.
      if (globalAudio) {
        stream = this.createStream(user);
      } else {
        Optional<Player> player = this.minecraft.clientWorld().getPlayer(uniqueId);
        // If the sender is not in the client world in proximity mode, the packet is dropped and no
        // stream is created, so a later packet retries.
        if (player.isEmpty()) return; // player not found
        stream = this.createProximityStream(player.get(), user);
      }
    }

    // RX counts the encoded packet length, not the size of the decoded PCM.
    stream.queueEncodedData(encodedData, segmentNumber);
    // increment the RX bytes
    ((AbstractAudioStream) stream).incrementRX(encodedData.length);
  }

  @Override
  public void shutdownStream(UUID uniqueId) {
    // Removing first means a packet arriving during close finds no stream and starts a new one
    // rather than queuing into a closing stream.
    AudioStream stream = this.streams.remove(uniqueId);
    if (stream == null) {
      return;
    }

    stream.close();

    VoiceUser user = this.userRegistry.getOrCreate(uniqueId);
    Laby.fireEvent(new AudioStreamShutdownEvent(user, stream));
  }

  /**
   * The checks run in a fixed priority and the first match wins. A user at volume 0 who is also
   * talking reports OUTPUT_DISABLED, and a talking user who is server-muted still reports TALKING,
   * because TALKING is tested before the mute.
   */
  @Override
  public @NotNull AudioStreamState getState(@NotNull UUID uniqueId, boolean voiceChannelContext) {
    // No connection to the voice server
    if (!this.connector.isConnected() || !this.connector.isAuthenticated()) {
      return AudioStreamState.NETWORK_ERROR;
    }

    // For safety reasons; this should not be null in most cases
    VoiceUser voiceUser = this.userRegistry.get(uniqueId);
    if (voiceUser == null) {
      // This might be an error on the network side
      return AudioStreamState.NETWORK_ERROR;
    }

    // Player local muted in audio config
    float playerVolume = this.config.getVolumeOf(uniqueId);
    // Only an exact volume of 0 counts as locally muted; any small positive volume passes.
    if (playerVolume == 0F) {
      return AudioStreamState.OUTPUT_DISABLED;
    }

    DeviceController deviceController = this.voiceChat.referenceStorage().deviceController();

    // Input checks for the client session
    if (voiceUser.isClient()) {
      if (this.channelController.isOutputMuted()) {
        return AudioStreamState.OUTPUT_MUTED;
      } else if (!deviceController.isInputDeviceRunning()) {
        return AudioStreamState.INPUT_DISABLED;
      } else if (this.channelController.isInputMuted()) {
        return AudioStreamState.INPUT_MUTED;
      }
    }

    // Properties of user in current channel
    ChannelUser channelUser = this.channelController.index()
        .getChannelUserById(uniqueId);
    // Users not found in the channel index skip the property checks and the channel comparison
    // here.
    if (channelUser != null) {
      UserProperties properties = channelUser.properties();

      if (properties.isOutputDisabled()) {
        return AudioStreamState.OUTPUT_DISABLED;
      } else if (properties.isOutputMuted()) {
        return AudioStreamState.OUTPUT_MUTED;
      } else if (properties.isInputMuted()) {
        return AudioStreamState.INPUT_MUTED;
      } else if (properties.isInputDisabled()) {
        return AudioStreamState.INPUT_DISABLED;
      }

      // Outside a voice-channel view, a user missing from the current channel, or any user when
      // there is no current channel, is shown as in another channel.
      if(!voiceChannelContext) {
        Channel currentChannel = this.channelController.getCurrentChannel();
        if(currentChannel == null || currentChannel.users().getById(uniqueId) == null) {
          return AudioStreamState.IN_ANOTHER_CHANNEL;
        }
      }
    }


    AudioStream stream = this.getStream(uniqueId);
    if (stream != null && stream.isTalking()) {
      return AudioStreamState.TALKING;
    }

    // Server-sided mute
    if (voiceUser.isMutedForClient()) {
      return AudioStreamState.INPUT_GLOBAL_MUTED;
    }

    // Not talking inside another channel
    if(!voiceChannelContext && !voiceUser.getChannelId().equals(this.channelController.getCurrentChannelId())) {
      // This second channel test compares channel ids and is reached even for users not found in
      // the channel index.
      return AudioStreamState.IN_ANOTHER_CHANNEL;
    }

    return AudioStreamState.NOT_TALKING;
  }

  @Override
  public @NotNull AudioStreamState getClientState(boolean voiceChannelContext) {
    // The client's own state is looked up under the session id from VoiceChatAddon.
    return this.getState(VoiceChatAddon.getSessionId(), voiceChannelContext);
  }

  @Override
  public boolean hasStream(@NotNull UUID uniqueId) {
    return this.streams.containsKey(uniqueId);
  }

  @Override
  public AudioStream getStream(@NotNull UUID uniqueId) {
    return this.streams.get(uniqueId);
  }

  @Override
  public @Nullable AudioStream getClientStream() {
    return this.getStream(VoiceChatAddon.getSessionId());
  }

  @Override
  public @NotNull AudioStream createProximityStream(
      @NotNull Player player, @NotNull VoiceUser user
  ) {
    UserAudioStream stream = new DefaultPlayerAudioStream(player, user, this.opus);
    this.initializeUserStream(stream);
    return stream;
  }

  @Override
  public @NotNull AudioStream createStream(@NotNull VoiceUser user) {
    UserAudioStream stream = new DefaultUserAudioStream(user, this.opus);
    this.initializeUserStream(stream);
    return stream;
  }

  @Override
  public Map<UUID, AudioStream> getStreams() {
    // Returns the live backing map, not a copy, so callers see later changes.
    return this.streams;
  }

  @Override
  public void tick() {
    if (this.streams.isEmpty()) {
      return;
    }

    // ConcurrentHashMap iteration tolerates the removals done by shutdownStream inside the loop
    // without a ConcurrentModificationException.
    for (Map.Entry<UUID, AudioStream> entry : this.streams.entrySet()) {
      AudioStream stream = entry.getValue();
      stream.tick();
      if (stream.canShutdown()) {
        this.shutdownStream(entry.getKey());
      }
    }
  }

  @Override
  public void shutdownAllStreams() {
    // The keys are copied to an array first, so shutting down each stream removes entries from a
    // fixed snapshot.
    for (UUID uniqueId : this.streams.keySet().toArray(new UUID[0])) {
      this.shutdownStream(uniqueId);
    }
  }

  /**
   * The stream is initialized before it is put in the map, so getStream and submit can only see it
   * after initialize has run. Any earlier stream under the same id is replaced without being
   * closed. The start event fires once the stream is registered.
   */
  private void initializeUserStream(UserAudioStream stream) {
    UUID uniqueId = stream.getUserId();

    stream.initialize();
    this.streams.put(uniqueId, stream);

    VoiceUser user = this.userRegistry.getOrCreate(uniqueId);
    Laby.fireEvent(new AudioStreamStartEvent(user, stream));
  }
}
