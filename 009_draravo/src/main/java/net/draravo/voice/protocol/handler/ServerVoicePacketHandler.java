/*
 * Receives every packet the server sends to the client, through the same double dispatch: each
 * server packet's handle method calls its one matching method here. AuthRequestPacket and
 * AuthenticatedPacket are tagged for the LOGIN state, and the channel, meta, audio and warn
 * packets for CONNECTED. DisconnectPacket carries the HANDSHAKE tag.
 */
package net.draravo.voice.protocol.handler;

import net.draravo.voice.protocol.packet.server.AudioPacket;
import net.draravo.voice.protocol.packet.server.AuthRequestPacket;
import net.draravo.voice.protocol.packet.server.AuthenticatedPacket;
import net.draravo.voice.protocol.packet.server.ChannelAlertPacket;
import net.draravo.voice.protocol.packet.server.DisconnectPacket;
import net.draravo.voice.protocol.packet.server.MetaPacket;
import net.draravo.voice.protocol.packet.server.WarnPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelUserPacket;
import net.draravo.voice.protocol.packet.server.world.PlayerAlivePacket;

/**
 * Handles the packets a voice server sends; the client implements it.
 */
public interface ServerVoicePacketHandler {

  void handleAuthRequest(AuthRequestPacket packet);

  void handleAuthenticated(AuthenticatedPacket packet);

  void handleDisconnect(DisconnectPacket packet);

  /**
   * Called with the server's reply to the client's VisiblePlayersPacket.
   */
  void handlePlayerAlive(PlayerAlivePacket packet);

  void handleMeta(MetaPacket packet);

  void handleAudio(AudioPacket packet);

  void handleWarn(WarnPacket packet);

  void handleChannel(ChannelPacket packet);

  void handleChannelUser(ChannelUserPacket packet);

  void handleChannelAlert(ChannelAlertPacket packet);
}
