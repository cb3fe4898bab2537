/*
 * Sends a client's voice traffic and moderation commands, all keyed by player UUID: server
 * switches, visible players, metadata requests, audio chunks, mutes, reports, warnings and notes.
 */
package net.draravo.addons.voicechat.api.client.transmitter;

import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.api.client.network.server.ServerAddress;

public interface VoiceTransmitter {

  void sendNetworkSwitch(ServerAddress serverAddress);

  void sendVisiblePlayers(UUID[] uuids);

  void requestMetaUpdate(UUID uniqueId);

  void sendAudioChunk(byte[] chunk);

  long mutePlayer(UUID uniqueId, String reason, long seconds);

  void unmutePlayer(UUID uniqueId);

  /**
   * The report reason is passed as a MuteTemplate constant, not as free text.
   */
  void reportPlayer(UUID uniqueId, MuteTemplate mode);

  void warnPlayer(UUID uniqueId);

  void addPlayerNote(UUID uniqueId, String note);

  /**
   * The note is addressed by its int id within the player's notes.
   */
  void updatePlayerNote(UUID uniqueId, int id, String newNote);

  void removePlayerNote(UUID uniqueId, int id);

}
