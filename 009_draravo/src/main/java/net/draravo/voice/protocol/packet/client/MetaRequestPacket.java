/*
 * Asks the server for one user's meta by UUID. The request is a single UUID written and read
 * through the VoicePacket helpers and dispatched to handleMetaRequest; the reply arrives as a
 * MetaPacket.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * Asks for a user's meta; answered with a MetaPacket.
 */
public class MetaRequestPacket extends VoicePacket<ClientVoicePacketHandler> {

  /**
   * Uses the non-nullable writeUUID, unlike the channel packets' writeNullableUUID, so set it
   * before writing.
   */
  public UUID uniqueId;

  public MetaRequestPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public MetaRequestPacket(UUID uniqueId) {
    this();
    this.uniqueId = uniqueId;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeUUID(this.uniqueId, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.uniqueId = readUUID(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleMetaRequest(this);
  }
}
