/*
 * Builds and parses the list of players still alive, each with an optional json meta object, sent
 * with symmetric encryption once connected. add fills an id list and a map of meta keyed by id.
 * write serializes the ids and then the meta in a layout chosen by protocol version, and read
 * rebuilds both lists from that same layout. handle passes the packet to the handler's
 * handlePlayerAlive.
 */
package net.draravo.voice.protocol.packet.server.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * Lists the unique ids of players that are still alive, optionally with a json meta object per
 * player. Counts are written as a short from protocol version 6 on and as a single unsigned byte
 * before. Protocol version 3 writes one meta object per player in list order, version 4 and later
 * write pairs of unique id and meta object.
 */
public class PlayerAlivePacket extends VoicePacket<ServerVoicePacketHandler> {

  private final List<UUID> uniqueIds;
  /**
   * Only ids added with non-null meta get an entry, so this map can be smaller than uniqueIds.
   */
  private final Map<UUID, JsonObject> meta;

  public PlayerAlivePacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
    this.uniqueIds = new ArrayList<>();
    this.meta = new HashMap<>();
  }

  public void add(UUID uniqueId, JsonObject meta) {
    this.uniqueIds.add(uniqueId);
    if(meta != null) {
      this.meta.put(uniqueId, meta);
    }
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    if (protocolVersion >= 6) {
      writeShort((short) this.uniqueIds.size(), buffer);
    } else {
      buffer.write(this.uniqueIds.size());
    }
    for (UUID player : this.uniqueIds) {
      writeUUID(player, buffer);
    }

    // Version 3 writes one object per id, with an empty object where meta is missing, so the meta
    // count equals the id count and read can pair them by index.
    if(protocolVersion == 3) {
      buffer.write(this.uniqueIds.size());
      for (UUID uniqueId : this.uniqueIds) {
        JsonObject json = this.meta.get(uniqueId);
        VoicePacket.writeJson(json == null ? new JsonObject() : json, buffer);
      }
    }

    if(protocolVersion >= 4) {
      if (protocolVersion >= 6) {
        writeShort((short) this.meta.size(), buffer);
      } else {
        buffer.write(this.meta.size());
      }
      // HashMap order is unspecified, so each meta object is written after its own id rather than
      // matched by position.
      for (Map.Entry<UUID, JsonObject> entry : this.meta.entrySet()) {
        writeUUID(entry.getKey(), buffer);
        VoicePacket.writeJson(entry.getValue(), buffer);
      }
    }
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    int playerCount = protocolVersion >= 6 ? readShort(buffer) : buffer.read();
    for (int i = 0; i < playerCount; i++) {
      this.uniqueIds.add(readUUID(buffer));
    }

    if(protocolVersion == 3) {
      int metaCount = buffer.read();
      for (int i = 0; i < metaCount; i++) {
        JsonElement json = VoicePacket.readJson(buffer);
        // The i-th object belongs to the i-th id read above; a metaCount larger than playerCount
        // makes get throw IndexOutOfBoundsException.
        this.meta.put(this.uniqueIds.get(i), json.getAsJsonObject());
      }
    }

    if (protocolVersion >= 4) {
      int metaCount = protocolVersion >= 6 ? readShort(buffer) : buffer.read();
      for (int i = 0; i < metaCount; i++) {
        UUID uniqueId = readUUID(buffer);
        JsonElement json = VoicePacket.readJson(buffer);
        // Gson's getAsJsonObject throws IllegalStateException if the element is not a json object.
        this.meta.put(uniqueId, json.getAsJsonObject());
      }
    }
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handlePlayerAlive(this);
  }

  /**
   * Returns the backing list itself, so changes by callers affect later writes.
   */
  public Collection<UUID> getUniqueIds() {
    return this.uniqueIds;
  }

  public boolean hasUniqueIds() {
    return !this.uniqueIds.isEmpty();
  }

  /**
   * Null for ids that were added without meta or received without a pair.
   */
  public JsonObject getMeta(UUID uniqueId) {
    return this.meta.get(uniqueId);
  }
}
