/*
 * Base of every voice packet and home of its binary encoding. Each packet carries the encrypt type
 * and connection state it belongs to, writes and reads its payload through the static helpers, and
 * passes itself to the receiving side's handler in handle. The helpers build everything from
 * single bytes: shorts from bytes, ints from shorts, longs from ints, UUIDs from longs, strings
 * and JSON from length-prefixed bytes, and the property types from JSON through the shared Gson.
 * The readers throw EOFException when a payload ends early.
 */
package net.draravo.voice.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * A message of the voice protocol. Each packet writes and reads its own payload with the helpers
 * below; {@link PacketConnection} frames it. All numbers are big-endian.
 *
 * @param <H> the handler of the side that receives this packet
 */
public abstract class VoicePacket<H> {

  /**
   * Shared by all packets; Gson instances are thread-safe, so the reader thread and sending
   * threads can use it at the same time.
   */
  protected static final Gson GSON = new Gson();

  private final EncryptType encryptType;
  /**
   * PacketConnection compares this against its own state before a packet may be sent or read.
   */
  private final ConnectionState connectionState;

  protected VoicePacket(EncryptType encryptType, ConnectionState connectionState) {
    this.encryptType = encryptType;
    this.connectionState = connectionState;
  }

  public abstract void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException;

  public abstract void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException;

  public abstract void handle(H handler);

  public EncryptType encryptType() {
    return this.encryptType;
  }

  public ConnectionState connectionState() {
    return this.connectionState;
  }

  public static void writeShort(short value, ByteArrayOutputStream buffer) {
    // write keeps only the low 8 bits, so this writes the high byte and then the low one: 0x1234
    // becomes 0x12, 0x34.
    buffer.write(value >> 8);
    buffer.write(value);
  }

  public static short readShort(ByteArrayInputStream buffer) throws IOException {
    // Operands are evaluated left to right, so the first byte read is the high one. Both bytes are
    // 0 to 255, and the cast restores the sign.
    return (short) (readByte(buffer) << 8 | readByte(buffer));
  }

  public static void writeInt(int value, ByteArrayOutputStream buffer) {
    writeShort((short) (value >> 16), buffer);
    writeShort((short) value, buffer);
  }

  public static int readInt(ByteArrayInputStream buffer) throws IOException {
    // readShort is sign-extended, so the low half is masked. For 0x0001FFFF the halves read as 1
    // and -1; without the mask, -1 would set every high bit and give 0xFFFFFFFF.
    return readShort(buffer) << 16 | readShort(buffer) & 0xffff;
  }

  public static void writeLong(long value, ByteArrayOutputStream buffer) {
    writeInt((int) (value >> 32), buffer);
    writeInt((int) value, buffer);
  }

  public static long readLong(ByteArrayInputStream buffer) throws IOException {
    // The high half is widened before the shift and the low half is masked to 32 bits, for the
    // same sign reason as in readInt.
    return (long) readInt(buffer) << 32 | readInt(buffer) & 0xffffffffL;
  }

  public static void writeBoolean(boolean value, ByteArrayOutputStream buffer) {
    buffer.write(value ? 1 : 0);
  }

  public static boolean readBoolean(ByteArrayInputStream buffer) throws IOException {
    // Any non-zero byte reads as true.
    return readByte(buffer) != 0;
  }

  public static void writeUUID(UUID uniqueId, ByteArrayOutputStream buffer) {
    writeLong(uniqueId.getMostSignificantBits(), buffer);
    writeLong(uniqueId.getLeastSignificantBits(), buffer);
  }

  public static UUID readUUID(ByteArrayInputStream buffer) throws IOException {
    // Arguments are evaluated left to right, which matches the order writeUUID uses: most
    // significant bits first, then least significant.
    return new UUID(readLong(buffer), readLong(buffer));
  }

  /**
   * A null id is written as a flag byte 0, any other as 1 and the id.
   */
  public static void writeNullableUUID(UUID uniqueId, ByteArrayOutputStream buffer) {
    writeBoolean(uniqueId != null, buffer);
    if (uniqueId != null) {
      writeUUID(uniqueId, buffer);
    }
  }

  public static UUID readNullableUUID(ByteArrayInputStream buffer) throws IOException {
    return readBoolean(buffer) ? readUUID(buffer) : null;
  }

  /**
   * An int length, then the bytes; a null array has the length -1.
   */
  public static void writeBytes(byte[] bytes, ByteArrayOutputStream buffer) {
    writeInt(bytes == null ? -1 : bytes.length, buffer);
    if (bytes != null) {
      buffer.write(bytes, 0, bytes.length);
    }
  }

  public static byte[] readBytes(ByteArrayInputStream buffer) throws IOException {
    int length = readInt(buffer);
    // Any negative length reads as null, not only -1.
    if (length < 0) {
      return null;
    }
    // readNBytes stops at the end of the payload, so a length larger than what is left gives a
    // short array and an EOFException instead of bytes from elsewhere.
    byte[] bytes = buffer.readNBytes(length);
    if (bytes.length != length) {
      throw new EOFException("Expected " + length + " bytes, got " + bytes.length);
    }
    return bytes;
  }

  /**
   * UTF-8 bytes as by {@link #writeBytes}; null stays null.
   */
  public static void writeString(String value, ByteArrayOutputStream buffer) {
    writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8), buffer);
  }

  public static String readString(ByteArrayInputStream buffer) throws IOException {
    byte[] bytes = readBytes(buffer);
    return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
  }

  /**
   * The element's JSON text as a string; null is written as JSON null.
   */
  public static void writeJson(JsonElement json, ByteArrayOutputStream buffer) {
    // A null element becomes the text null, which readJson parses back to JsonNull, not to Java
    // null.
    writeString(GSON.toJson(json == null ? JsonNull.INSTANCE : json), buffer);
  }

  public static JsonElement readJson(ByteArrayInputStream buffer) throws IOException {
    return JsonParser.parseString(readString(buffer));
  }

  public static <E extends Enum<E>> void writeEnum(E value, ByteArrayOutputStream buffer) {
    // A single byte holding the ordinal, so both ends need the constants in the same order.
    buffer.write(value.ordinal());
  }

  public static <E extends Enum<E>> E readEnum(Class<E> type, ByteArrayInputStream buffer)
      throws IOException {
    // readByte never returns a negative value, so only the upper bound is checked.
    int ordinal = readByte(buffer);
    E[] values = type.getEnumConstants();
    if (ordinal >= values.length) {
      throw new IOException("No " + type.getSimpleName() + " with ordinal " + ordinal);
    }
    return values[ordinal];
  }

  /**
   * The keys that are set, as a JSON object by key name.
   */
  public static void writeUserProperties(UserProperties properties, ByteArrayOutputStream buffer) {
    JsonObject json = new JsonObject();
    for (Map.Entry<UserProperties.Key, Object> entry : properties.entrySet()) {
      // Gson turns a null value into JSON null, so a property set to null is still sent as a key.
      json.add(entry.getKey().name(), GSON.toJsonTree(entry.getValue()));
    }
    writeJson(json, buffer);
  }

  /**
   * Keys this side does not know are skipped.
   */
  public static UserProperties readUserProperties(ByteArrayInputStream buffer) throws IOException {
    JsonObject json = readJson(buffer).getAsJsonObject();
    UserProperties properties = new UserProperties();
    // Walks this side's keys instead of the JSON's, which is how unknown keys are skipped; each
    // value is converted to the type its key declares.
    for (UserProperties.Key key : UserProperties.Key.values()) {
      JsonElement value = json.get(key.name());
      if (value != null) {
        // A JSON null that is present sets the key to null, which differs from an absent key,
        // which stays unset.
        properties.setProperty(key, value.isJsonNull() ? null : GSON.fromJson(value, key.type()));
      }
    }
    return properties;
  }

  /**
   * The properties' fields as JSON; null as JSON null.
   */
  public static void writeChannelProperties(ChannelProperties properties,
      ByteArrayOutputStream buffer) {
    writeJson(properties == null ? null : GSON.toJsonTree(properties), buffer);
  }

  public static ChannelProperties readChannelProperties(ByteArrayInputStream buffer)
      throws IOException {
    JsonElement json = readJson(buffer);
    // JSON null, as written for a null argument, reads back as null.
    return json.isJsonNull() ? null : GSON.fromJson(json, ChannelProperties.class);
  }

  private static int readByte(ByteArrayInputStream buffer) throws IOException {
    // ByteArrayInputStream.read returns -1 at the end of the data; that becomes an EOFException,
    // so a short payload stops the parse.
    int value = buffer.read();
    if (value < 0) {
      throw new EOFException();
    }
    return value;
  }
}
