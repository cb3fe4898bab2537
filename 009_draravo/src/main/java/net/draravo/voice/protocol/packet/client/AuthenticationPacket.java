/*
 * Sends the client's sign-in answer during LOGIN, asymmetrically encrypted, as an
 * AuthenticationMethod enum followed by the username string. Read rebuilds an
 * AuthenticationResponse from the same two values in the same order.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import net.draravo.voice.client.auth.AuthenticationResponse;
import net.draravo.voice.protocol.type.AuthenticationMethod;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * The client's answer to the server's authentication request.
 */
public class AuthenticationPacket extends VoicePacket<ClientVoicePacketHandler> {

  public AuthenticationResponse response;

  public AuthenticationPacket() {
    super(EncryptType.ASYM, ConnectionState.LOGIN);
  }

  public AuthenticationPacket(AuthenticationResponse response) {
    this();
    this.response = response;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    // The response must be set before writing; a null response throws NullPointerException here.
    writeEnum(this.response.getMethod(), buffer);
    writeString(this.response.getUsername(), buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    // Java evaluates constructor arguments left to right, so the enum is read before the string,
    // matching the order write used.
    this.response = new AuthenticationResponse(readEnum(AuthenticationMethod.class, buffer),
        readString(buffer));
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleAuthentication(this);
  }
}
