/*
 * Opens the handshake without encryption. The client states its protocol version and
 * AuthenticationMethod, and the server answers with an AuthRequestPacket.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import net.draravo.voice.protocol.type.AuthenticationMethod;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * First packet of a connection: the client's protocol version (always written as an int, whatever the version) and how it will sign in.
 */
public class HelloPacket extends VoicePacket<ClientVoicePacketHandler> {

  /**
   * The client's own version, separate from the protocolVersion argument of write and read, which
   * both methods ignore.
   */
  public int protocolVersion;
  public AuthenticationMethod method;

  public HelloPacket() {
    super(EncryptType.NONE, ConnectionState.HANDSHAKE);
  }

  public HelloPacket(int protocolVersion, AuthenticationMethod method) {
    this();
    this.protocolVersion = protocolVersion;
    this.method = method;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    // Taken from the field, not the argument, so the layout is the same for every version and a
    // receiver can parse it before it knows which version the peer speaks.
    writeInt(this.protocolVersion, buffer);
    writeEnum(this.method, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.protocolVersion = readInt(buffer);
    this.method = readEnum(AuthenticationMethod.class, buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleHello(this);
  }
}
