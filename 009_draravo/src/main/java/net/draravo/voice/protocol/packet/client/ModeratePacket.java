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
 * A moderation request about another user. Which fields count depends on the action: the text is
 * the mute or warn reason, the report template or the note; the duration (ms) and category belong
 * to a mute; the index picks a note.
 */
public class ModeratePacket extends VoicePacket<ClientVoicePacketHandler> {

  public Action action;
  public UUID target;
  public String text;
  public long duration;
  public int category;
  public int index;

  public ModeratePacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public ModeratePacket(Action action, UUID target, String text) {
    this();
    this.action = action;
    this.target = target;
    this.text = text;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeEnum(this.action, buffer);
    writeUUID(this.target, buffer);
    writeString(this.text, buffer);
    writeLong(this.duration, buffer);
    writeInt(this.category, buffer);
    writeInt(this.index, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.action = readEnum(Action.class, buffer);
    this.target = readUUID(buffer);
    this.text = readString(buffer);
    this.duration = readLong(buffer);
    this.category = readInt(buffer);
    this.index = readInt(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleModerate(this);
  }

  public enum Action {
    MUTE,
    UNMUTE,
    REPORT,
    WARN,
    ADD_NOTE,
    UPDATE_NOTE,
    REMOVE_NOTE
  }
}
