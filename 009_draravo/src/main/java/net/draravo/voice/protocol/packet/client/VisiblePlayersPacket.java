/*
 * Lists the players the client sees as a count-prefixed array of UUIDs. Write sends the length as
 * an int and then each UUID; read sizes a new array from that int and fills it in the same order.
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
 * The players the client sees in its game world. The server answers with a PlayerAlivePacket.
 */
public class VisiblePlayersPacket extends VoicePacket<ClientVoicePacketHandler> {

  public UUID[] uniqueIds;

  public VisiblePlayersPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public VisiblePlayersPacket(UUID[] uniqueIds) {
    this();
    this.uniqueIds = uniqueIds;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    // A null array throws NullPointerException here. An empty array sends just the count 0, and
    // three players write one int followed by three UUIDs.
    writeInt(this.uniqueIds.length, buffer);
    for (UUID uniqueId : this.uniqueIds) {
      writeUUID(uniqueId, buffer);
    }
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    // A negative count makes this allocation throw NegativeArraySizeException.
    this.uniqueIds = new UUID[readInt(buffer)];
    for (int i = 0; i < this.uniqueIds.length; i++) {
      this.uniqueIds[i] = readUUID(buffer);
    }
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleVisiblePlayers(this);
  }
}
