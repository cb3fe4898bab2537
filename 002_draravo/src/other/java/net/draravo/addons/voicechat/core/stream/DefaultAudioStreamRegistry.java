/*
 * Keeps one audio stream per player UUID in a concurrent map: getStream creates streams lazily,
 * while tick and shutdownStream remove them. tick shuts down every stream when the voice chat
 * config is disabled, and otherwise only streams reporting finished. Each shutdown clears the
 * stream and fires AudioStreamShutdownEvent. getVoiceState checks, in order, the connection, the
 * output device, the user registry, the mute flag and the stream's talk state. The client player's
 * stream is the shared instance from DefaultReferenceStorage, not a new object.
 */
package net.draravo.addons.voicechat.core.stream;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamShutdownEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamStartEvent;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.VoiceState;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.stream.user.DefaultPlayerAudioStream;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.models.Implements;

import org.jetbrains.annotations.NotNull;

@Singleton
@Implements(AudioStreamRegistry.class)
public class DefaultAudioStreamRegistry implements AudioStreamRegistry {

  private final VoiceChat voiceChat;
  private final DeviceController deviceController;
  private final VoiceChatConfiguration config;
  private final VoiceConnector connector;
  private final VoiceUserRegistry userRegistry;
  /**
   * ConcurrentHashMap lets tick remove entries while iterating over entrySet without a
   * ConcurrentModificationException.
   */
  private final Map<UUID, AudioStream> streams;

  @Inject
  public DefaultAudioStreamRegistry(
      DeviceController deviceController,
      VoiceChat voiceChat,
      VoiceConnector connector,
      VoiceUserRegistry userRegistry) {
    this.deviceController = deviceController;
    this.voiceChat = voiceChat;
    this.config = voiceChat.configuration();
    this.connector = connector;
    this.userRegistry = userRegistry;
    this.streams = new ConcurrentHashMap<>();
  }

  @Override
  public void tick() {
    if (this.streams.isEmpty()) {
      return;
    }
    for (Map.Entry<UUID, AudioStream> entry : this.streams.entrySet()) {
      AudioStream stream = entry.getValue();
      // A stream survives only if voice chat is enabled and the stream is not finished; switching
      // the config off shuts all streams down on the next tick.
      if (this.config.enabled().get() && !stream.isFinished()) {
        continue;
      }

      this.shutdownStream(entry.getKey());
    }
  }

  @Override
  public void clear() {
    // Unlike shutdownStream, this drops entries without clearing the streams or firing shutdown
    // events.
    this.streams.clear();
  }

  @Override
  public void shutdownStream(UUID uniqueId) {
    AudioStream stream = this.streams.get(uniqueId);
    this.streams.remove(uniqueId);
    if (stream != null) {
      stream.clear();
      // getOrCreate guarantees a non-null user for the event even if the registry had no entry.
      VoiceUser user = this.userRegistry.getOrCreate(uniqueId);
      Laby.fireEvent(new AudioStreamShutdownEvent(user, stream));
    }
  }

  @Override
  public VoiceState getVoiceState(@NotNull UUID uniqueId) {
    if (!this.connector.isConnected() || !this.connector.isAuthenticated()) {
      return VoiceState.NETWORK_ERROR;
    }

    if (!this.deviceController.isOutputDeviceRunning()) {
      return VoiceState.OUTPUT_DISABLED;
    }

    // Uses get, not getOrCreate, so a user missing from the registry yields NETWORK_ERROR rather
    // than being created.
    VoiceUser voiceUser = this.voiceChat.referenceStorage().voiceUserRegistry().get(uniqueId);

    if (voiceUser == null) {
      return VoiceState.NETWORK_ERROR;
    }

    if (voiceUser.isMutedForClient()) {
      return VoiceState.MUTED;
    }

    // A known, unmuted user without a stream is NOT_TALKING; otherwise the stream decides, e.g. a
    // DefaultPlayerAudioStream with volume 0 returns OUTPUT_DISABLED.
    return this.hasStream(uniqueId) ? this.streams.get(uniqueId).talkState() : VoiceState.NOT_TALKING;
  }

  @Override
  public boolean hasStream(@NotNull UUID uniqueId) {
    return this.streams.containsKey(uniqueId);
  }

  @Override
  public AudioStream getStream(@NotNull Player player) {
    UUID uniqueId = player.getUniqueId();
    AudioStream audioStream = this.streams.get(uniqueId);
    if (audioStream != null) {
      return audioStream;
    }

    // The cast throws ClassCastException if referenceStorage() returns another implementation.
    AudioStream stream = player instanceof ClientPlayer ?
        ((DefaultReferenceStorage) this.voiceChat.referenceStorage()).defaultClientAudioStream()
        : new DefaultPlayerAudioStream(this.config, player);

    this.streams.put(uniqueId, stream);

    VoiceUser user = this.userRegistry.getOrCreate(player.getUniqueId());

    // The start event is handed to executeOnRenderThread rather than fired inline; the stream is
    // already in the map before that.
    Laby.labyAPI().minecraft()
        .executeOnRenderThread(() -> Laby.fireEvent(new AudioStreamStartEvent(user, stream)));

    return stream;
  }

  @Override
  public AudioStream getClientStream() {
    ClientPlayer clientPlayer = this.voiceChat.labyAPI().minecraft().getClientPlayer();
    // Returns null without creating a stream when no client player exists.
    return clientPlayer == null ? null : this.getStream(clientPlayer);
  }

  @Override
  public Map<UUID, AudioStream> getStreams() {
    // Returns the live map, not a copy, so changes by callers affect the registry.
    return this.streams;
  }
}
