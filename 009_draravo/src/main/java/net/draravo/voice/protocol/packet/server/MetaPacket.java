/*
 * Carries a user's meta as a UUID followed by a Gson JsonObject. Write serializes the object with
 * writeJson; read parses with readJson and then requires an object, so handleMeta always receives
 * a JsonObject.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import com.google.gson.JsonObject;
import java.util.UUID;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * A user's meta (channel, mutes, reports, notes, mute categories) has changed or was asked for.
 */
public class MetaPacket extends VoicePacket<ServerVoicePacketHandler> {

  public UUID uniqueId;
  public JsonObject meta;

  public MetaPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public MetaPacket(UUID uniqueId, JsonObject meta) {
    this();
    this.uniqueId = uniqueId;
    this.meta = meta;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeUUID(this.uniqueId, buffer);
    writeJson(this.meta, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.uniqueId = readUUID(buffer);
    // getAsJsonObject throws IllegalStateException when the parsed JSON is an array, a primitive
    // or JSON null, so meta that is not an object fails the read.
    this.meta = readJson(buffer).getAsJsonObject();
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleMeta(this);
  }
}
