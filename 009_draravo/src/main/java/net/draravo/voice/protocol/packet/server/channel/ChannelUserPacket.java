/*
 * Carries one change to a user's place or state in the channel list from the voice server, and it
 * is sent only once the connection is CONNECTED. write and read handle the five fields in the same
 * order: action, user, previous channel, channel, then properties. A field added to one method
 * must be added to the other at the same position. handle passes the decoded packet to the
 * handler's handleChannelUser.
 */
package net.draravo.voice.protocol.packet.server.channel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * A user appears in a channel (SHOW), moves from the previous channel to the channel (SWITCH),
 * changes some properties (UPDATE: only the changed keys) or leaves the previous channel (HIDE).
 */
public class ChannelUserPacket extends VoicePacket<ServerVoicePacketHandler> {

  public Action action;
  public UUID userId;
  /**
   * Written and read with the nullable UUID helpers, so it may be absent; userId is not nullable.
   */
  public UUID prevChannelId;
  public UUID channelId;
  public UserProperties properties;

  public ChannelUserPacket() {
    // Leaves the fields unset for read to fill in.
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public ChannelUserPacket(Action action, UUID userId, UUID prevChannelId, UUID channelId,
      UserProperties properties) {
    this();
    this.action = action;
    this.userId = userId;
    this.prevChannelId = prevChannelId;
    this.channelId = channelId;
    this.properties = properties;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeEnum(this.action, buffer);
    writeUUID(this.userId, buffer);
    writeNullableUUID(this.prevChannelId, buffer);
    writeNullableUUID(this.channelId, buffer);
    // A null properties field is sent as an empty UserProperties, which carries no keys.
    writeUserProperties(this.properties == null ? new UserProperties() : this.properties, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.action = readEnum(Action.class, buffer);
    this.userId = readUUID(buffer);
    this.prevChannelId = readNullableUUID(buffer);
    this.channelId = readNullableUUID(buffer);
    this.properties = readUserProperties(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleChannelUser(this);
  }

  public enum Action {
    SHOW,
    SWITCH,
    UPDATE,
    HIDE
  }
}
