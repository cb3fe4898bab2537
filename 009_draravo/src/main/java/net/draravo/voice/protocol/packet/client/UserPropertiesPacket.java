/*
 * Sends the client's UserProperties to the server in the CONNECTED state. The writeUserProperties
 * helper serializes the whole object and readUserProperties rebuilds it, so this class holds no
 * layout of its own. Any change to that format belongs in those two helpers.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import net.draravo.voice.protocol.util.properties.UserProperties;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * The client's own channel-list state (mutes, disabled devices).
 */
public class UserPropertiesPacket extends VoicePacket<ClientVoicePacketHandler> {

  /**
   * The constructor stores the reference it is given, so changes made to that object before write
   * runs are sent too.
   */
  public UserProperties properties;

  public UserPropertiesPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public UserPropertiesPacket(UserProperties properties) {
    this();
    this.properties = properties;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeUserProperties(this.properties, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.properties = readUserProperties(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleUserProperties(this);
  }
}
