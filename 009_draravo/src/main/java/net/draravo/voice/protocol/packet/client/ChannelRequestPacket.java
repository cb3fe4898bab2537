package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;
import net.draravo.voice.protocol.util.properties.ChannelProperties;

/**
 * A request about channels. Which fields count depends on the action: SUBSCRIBE none; RESET the
 * critical flag and the reason in text; CREATE the properties; UPDATE the channel and properties;
 * DELETE the channel; MOVE the user, the channel and the password in text (null for none).
 */
public class ChannelRequestPacket extends VoicePacket<ClientVoicePacketHandler> {

  public Action action;
  public UUID channelId;
  public UUID userId;
  public ChannelProperties properties;
  public String text;
  public boolean critical;

  public ChannelRequestPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public ChannelRequestPacket(Action action) {
    this();
    this.action = action;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeEnum(this.action, buffer);
    writeNullableUUID(this.channelId, buffer);
    writeNullableUUID(this.userId, buffer);
    writeChannelProperties(this.properties, buffer);
    writeString(this.text, buffer);
    writeBoolean(this.critical, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.action = readEnum(Action.class, buffer);
    this.channelId = readNullableUUID(buffer);
    this.userId = readNullableUUID(buffer);
    this.properties = readChannelProperties(buffer);
    this.text = readString(buffer);
    this.critical = readBoolean(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleChannelRequest(this);
  }

  public enum Action {
    SUBSCRIBE,
    RESET,
    CREATE,
    UPDATE,
    DELETE,
    MOVE
  }
}
