/*
 * Ends a connection with a DisconnectType and a reason string, written in that order and read back
 * the same way. It carries no encryption and the HANDSHAKE tag, and handle dispatches it to
 * handleDisconnect on the ServerVoicePacketHandler.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import net.draravo.voice.protocol.type.DisconnectType;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * Either side closes the connection and says why. Allowed in every state.
 */
public class DisconnectPacket extends VoicePacket<ServerVoicePacketHandler> {

  /**
   * Read through readEnum, so both sides need the same DisconnectType constants for a type to
   * survive the trip.
   */
  public DisconnectType type;
  public String reason;

  public DisconnectPacket() {
    super(EncryptType.NONE, ConnectionState.HANDSHAKE);
  }

  public DisconnectPacket(DisconnectType type, String reason) {
    this();
    this.type = type;
    this.reason = reason;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeEnum(this.type, buffer);
    writeString(this.reason, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.type = readEnum(DisconnectType.class, buffer);
    this.reason = readString(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleDisconnect(this);
  }
}
