/*
 * Tells the voice server which game server the client has moved to, as a host string followed by a
 * port int. Read takes them back in that order, and handle passes the packet to
 * handleSwitchServer.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * The game server the client is now playing on; an empty host means none.
 */
public class SwitchServerPacket extends VoicePacket<ClientVoicePacketHandler> {

  public String host;
  public int port;

  public SwitchServerPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public SwitchServerPacket(String host, int port) {
    this();
    this.host = host;
    this.port = port;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeString(this.host, buffer);
    // Sent as a full int with no range check here, so 0 or values above 65535 travel unchanged.
    writeInt(this.port, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.host = readString(buffer);
    this.port = readInt(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleSwitchServer(this);
  }
}
