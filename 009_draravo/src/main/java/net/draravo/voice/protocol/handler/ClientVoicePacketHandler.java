/*
 * Receives every client-to-server packet once it is decoded. Each client packet's handle method
 * calls exactly one method here with itself, so the packet class picks the handler method and the
 * implementing server needs no type checks. Adding a client packet means adding a method here and
 * calling it from that packet's handle.
 */
package net.draravo.voice.protocol.handler;

import net.draravo.voice.protocol.packet.client.AudioChunkPacket;
import net.draravo.voice.protocol.packet.client.AuthenticationPacket;
import net.draravo.voice.protocol.packet.client.ChannelRequestPacket;
import net.draravo.voice.protocol.packet.client.HelloPacket;
import net.draravo.voice.protocol.packet.client.MetaRequestPacket;
import net.draravo.voice.protocol.packet.client.ModeratePacket;
import net.draravo.voice.protocol.packet.client.SwitchServerPacket;
import net.draravo.voice.protocol.packet.client.UserPropertiesPacket;
import net.draravo.voice.protocol.packet.client.VisiblePlayersPacket;

/**
 * Handles the packets a voice client sends; a server implements it.
 */
public interface ClientVoicePacketHandler {

  void handleHello(HelloPacket packet);

  /**
   * Receives the client's reply to the server's AuthRequestPacket.
   */
  void handleAuthentication(AuthenticationPacket packet);

  void handleSwitchServer(SwitchServerPacket packet);

  void handleVisiblePlayers(VisiblePlayersPacket packet);

  void handleMetaRequest(MetaRequestPacket packet);

  void handleAudioChunk(AudioChunkPacket packet);

  void handleModerate(ModeratePacket packet);

  void handleChannelRequest(ChannelRequestPacket packet);

  void handleUserProperties(UserPropertiesPacket packet);
}
