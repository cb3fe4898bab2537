/*
 * Forwards client-side voice actions to a VoiceClient: server switches, visible-player lists,
 * metadata requests, outgoing audio, and moderation commands such as mute, unmute, report, warn
 * and player notes. Most methods pass their arguments straight through. sendAudioChunk also adds
 * the sent byte count to every AbstractAudioStream in the voice chat's stream registry.
 */
package net.draravo.addons.voicechat.core.client.transmitter;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
import net.draravo.addons.voicechat.core.stream.user.AbstractAudioStream;
import net.draravo.api.client.network.server.ServerAddress;
import net.draravo.voice.client.VoiceClient;

public class DefaultVoiceTransmitter implements VoiceTransmitter {

  private final VoiceChat voiceChat;
  private final VoiceClient voiceClient;
  /**
   * Looked up lazily on the first audio chunk and kept afterwards; it is null until then.
   */
  private AudioStreamRegistry audioStreamRegistry;

  public DefaultVoiceTransmitter(VoiceChat voiceChat, VoiceClient voiceClient) {
    this.voiceChat = voiceChat;
    this.voiceClient = voiceClient;
  }

  @Override
  public void sendNetworkSwitch(ServerAddress address) {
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
    // The chunk is sent before any counter is touched, so the TX totals only grow after the client
    // has been handed the data.
    this.voiceClient.sendAudioChunk(data);

    // The registry comes from the reference storage only once, so later chunks skip that lookup.
    if (this.audioStreamRegistry == null) {
      this.audioStreamRegistry = this.voiceChat.referenceStorage().audioStreamRegistry();
    }

    // Each AbstractAudioStream gets the same count: a 960-byte chunk raises the TX total of every
    // such stream by 960. Streams of any other type are skipped.
    for (AudioStream audioStream : this.audioStreamRegistry.getStreams().values()) {
      if (!(audioStream instanceof AbstractAudioStream audioStreamSndr)) {
        continue;
      }

      audioStreamSndr.incrementTX(data.length);
    }
  }

  @Override
  public long mutePlayer(UUID uniqueId, String reason, long duration) {
    this.voiceClient.sendMutePlayer(uniqueId, reason, duration, -1);
    return duration;
  }

  @Override
  public void unmutePlayer(UUID uniqueId) {
    this.voiceClient.sendUnmutePlayer(uniqueId);
  }

  @Override
  public void reportPlayer(UUID uniqueId, MuteTemplate type) {
    // Only the template's identifier goes to the client, not the template object.
    this.voiceClient.sendReportPlayer(uniqueId, type.getIdentifier());
  }

  @Override
  public void warnPlayer(UUID uniqueId) {
    this.voiceClient.sendWarnPlayer(uniqueId);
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
}
