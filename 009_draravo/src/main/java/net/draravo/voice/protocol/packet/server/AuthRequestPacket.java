/*
 * Second step of the handshake, sent by the server in the LOGIN state without encryption. It
 * carries a single hash string through writeString and readString, which handleAuthRequest
 * receives on the client before it replies with an AuthenticationPacket.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * The server's answer to the hello: the hash the client joins its game session with.
 */
public class AuthRequestPacket extends VoicePacket<ServerVoicePacketHandler> {

  /**
   * The only value in the packet, so the whole payload is this string.
   */
  public String hash;

  public AuthRequestPacket() {
    super(EncryptType.NONE, ConnectionState.LOGIN);
  }

  public AuthRequestPacket(String hash) {
    this();
    this.hash = hash;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeString(this.hash, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.hash = readString(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleAuthRequest(this);
  }
}
