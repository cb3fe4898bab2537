/*
 * Callbacks the world cup client invokes for the end of a connection and for handshake,
 * competition, channel and vote messages.
 */
package net.draravo.addons.worldcup.protocol.client.listener;

import java.util.Map;

import net.draravo.addons.worldcup.protocol.client.UdpClientConfig;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.MatchTeamSide;
import net.draravo.addons.worldcup.protocol.type.DisconnectType;

/**
 * Receives what the world cup server sends; called on the client's reader thread.
 */
public interface WorldCupListener {

  /**
   * The client passes a reason only with KICKED, null otherwise.
   */
  void onDisconnected(DisconnectType type, String kickReason);

  /**
   * Receives the competition object re-serialised as JSON text.
   */
  void onCompetitionUpdate(String json);

  void onChannelUpdate(Map<String, Channel> channels);

  void onHandshakeComplete(UdpClientConfig config);

  void onVote(int matchId, MatchTeamSide side);
}
