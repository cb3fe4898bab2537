/*
 * Forwards voice-chat requests from the client API to the VoiceClient, with exactly one
 * VoiceClient call per method. A few methods reshape their arguments on the way through: an
 * address is split into host and port, a template is reduced to its identifier, and a fixed extra
 * argument is added to the mute call. Only sendAudioChunk does more than forward: after sending,
 * it adds the chunk's size to the transmit counter of the registered audio streams. The stream
 * registry is fetched from the VoiceChat reference storage on the first chunk and kept in a field
 * after that.
 */
package net.draravo.addons.voicechat.core.client.transmitter;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.core.audio.stream.user.AbstractAudioStream;
import net.draravo.api.client.network.server.ServerAddress;
import net.draravo.voice.client.VoiceClient;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

public class DefaultVoiceTransmitter implements VoiceTransmitter {

  private final VoiceChat voiceChat;
  private final VoiceClient voiceClient;

  /**
   * Null until the first sendAudioChunk call, which looks the registry up and caches it for every
   * later chunk.
   */
  private AudioStreamRegistry audioStreamRegistry;

  public DefaultVoiceTransmitter(
      VoiceChat voiceChat,
      VoiceClient voiceClient
  ) {
    this.voiceChat = voiceChat;
    this.voiceClient = voiceClient;
  }

  @Override
  public void sendNetworkSwitch(ServerAddress address) {
    // The protocol takes host and port separately, so the ServerAddress is split here.
    this.voiceClient.sendSwitchServer(address.getHost(), address.getPort());
  }

  @Override
  public void sendVisiblePlayers(UUID[] uuids) {
    this.voiceClient.sendVisiblePlayers(uuids);
  }

  @Override
  public void requestMetaUpdate(UUID uniqueId) {
    this.voiceClient.requestMetaUpdate(uniqueId);
  }

  @Override
  public void sendAudioChunk(byte[] data) {
    // The chunk is sent first and only then counted, so the counters are updated even when no
    // stream is registered yet.
    this.voiceClient.sendAudioChunk(data);

    if (this.audioStreamRegistry == null) {
      this.audioStreamRegistry = this.voiceChat.referenceStorage().audioStreamRegistry();
    }

    // Every stream gets the full chunk size: with three AbstractAudioStream entries and a 960-byte
    // chunk, each TX counter rises by 960. Streams of any other type are skipped.
    for (AudioStream stream : this.audioStreamRegistry.getStreams().values()) {
      if (stream instanceof AbstractAudioStream) {
        ((AbstractAudioStream) stream).incrementTX(data.length);
      }
    }
  }

  @Override
  public long mutePlayer(UUID uniqueId, String reason, long duration) {
    // The fourth argument is always -1 here, and the returned value is just the requested
    // duration, not anything reported back by the server.
    this.voiceClient.sendMutePlayer(uniqueId, reason, duration, -1);
    return duration;
  }

  @Override
  public void unmutePlayer(UUID uniqueId) {
    this.voiceClient.sendUnmutePlayer(uniqueId);
  }

  @Override
  public void reportPlayer(UUID uniqueId, MuteTemplate type) {
    // Only the template's identifier string goes over the wire.
    this.voiceClient.sendReportPlayer(uniqueId, type.getIdentifier());
  }

  @Override
  public void warnPlayer(UUID uniqueId, String reason) {
    this.voiceClient.sendWarnPlayer(uniqueId, reason);
  }

  @Override
  public void addPlayerNote(UUID uniqueId, String note) {
    this.voiceClient.sendAddNotePlayer(uniqueId, note);
  }

  @Override
  public void updatePlayerNote(UUID uniqueId, int noteId, String note) {
    this.voiceClient.sendUpdateNotePlayer(uniqueId, noteId, note);
  }

  @Override
  public void removePlayerNote(UUID uniqueId, int noteId) {
    this.voiceClient.sendRemoveNotePlayer(uniqueId, noteId);
  }

  @Override
  public void sendSubscribeChannels() {
    this.voiceClient.sendSubscribeChannels();
  }

  @Override
  public void sendRequestChannelReset(boolean critical, String reason) {
    this.voiceClient.sendRequestChannelReset(critical, reason);
  }

  @Override
  public void sendCreateChannel(ChannelProperties properties) {
    this.voiceClient.sendCreateChannel(properties);
  }

  @Override
  public void sendUpdateChannel(UUID channelId, ChannelProperties properties) {
    this.voiceClient.sendUpdateChannel(channelId, properties);
  }

  @Override
  public void sendDeleteChannel(UUID channelId) {
    this.voiceClient.sendDeleteChannel(channelId);
  }

  @Override
  public void sendUpdateProperties(UserProperties properties) {
    this.voiceClient.sendUpdateProperties(properties);
  }

  @Override
  public void sendMovePlayerToChannel(UUID userId, UUID channelId) {
    this.voiceClient.sendMovePlayerToChannel(userId, channelId);
  }

  @Override
  public void sendMovePlayerToChannel(UUID userId, UUID channelId, String password) {
    // Same as the two-argument overload, but it also carries a password for the target channel.
    this.voiceClient.sendMovePlayerToChannel(userId, channelId, password);
  }
}
