/*
 * Closes the sign-in with one boolean, sent while still in the LOGIN state. It is the first
 * handshake packet tagged for symmetric encryption, after the unencrypted hello and auth request
 * and the asymmetric AuthenticationPacket.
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
 * The sign-in succeeded; admin tells whether the user is staff of the voice server.
 */
public class AuthenticatedPacket extends VoicePacket<ServerVoicePacketHandler> {

  public boolean admin;

  public AuthenticatedPacket() {
    super(EncryptType.SYM, ConnectionState.LOGIN);
  }

  public AuthenticatedPacket(boolean admin) {
    this();
    this.admin = admin;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    // The flag is the entire payload, so write and read each move exactly one boolean.
    writeBoolean(this.admin, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.admin = readBoolean(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleAuthenticated(this);
  }
}
