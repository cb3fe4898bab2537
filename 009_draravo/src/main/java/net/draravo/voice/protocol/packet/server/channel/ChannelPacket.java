/*
 * Keeps the client's channel list in step with the server. Each packet names an Action, an
 * optional channel UUID and optional ChannelProperties, written and read in that order, and handle
 * passes it to handleChannel.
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
import net.draravo.voice.protocol.util.properties.ChannelProperties;

/**
 * A channel appears, changes or goes; RESET clears the client's whole channel list (the channel
 * and properties are then null).
 */
public class ChannelPacket extends VoicePacket<ServerVoicePacketHandler> {

  /**
   * Decides which of the other two fields the receiver takes meaning from.
   */
  public Action action;
  public UUID channelId;
  public ChannelProperties properties;

  public ChannelPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public ChannelPacket(Action action, UUID channelId, ChannelProperties properties) {
    this();
    this.action = action;
    this.channelId = channelId;
    this.properties = properties;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeEnum(this.action, buffer);
    // The nullable helper is needed because RESET sends no channel id.
    writeNullableUUID(this.channelId, buffer);
    writeChannelProperties(this.properties, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.action = readEnum(Action.class, buffer);
    this.channelId = readNullableUUID(buffer);
    this.properties = readChannelProperties(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleChannel(this);
  }

  /**
   * The receiver uses readEnum to map the value writeEnum sent back onto these constants, so keep
   * this list identical on client and server.
   */
  public enum Action {
    SHOW,
    UPDATE,
    HIDE,
    RESET
  }
}
