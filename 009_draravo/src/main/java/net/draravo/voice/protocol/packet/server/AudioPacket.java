/*
 * Delivers another user's voice to the client. The speaker's UUID precedes the byte array taken
 * from that user's AudioChunkPacket, and read takes the UUID first and the bytes after, matching
 * write.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * Another user's audio chunk, as that user sent it.
 */
public class AudioPacket extends VoicePacket<ServerVoicePacketHandler> {

  /**
   * Lets the receiver tell speakers apart, since the data alone carries no identity.
   */
  public UUID sender;
  public byte[] data;

  public AudioPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public AudioPacket(UUID sender, byte[] data) {
    this();
    this.sender = sender;
    this.data = data;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeUUID(this.sender, buffer);
    // Written after the UUID, so read must take the sender first.
    writeBytes(this.data, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.sender = readUUID(buffer);
    this.data = readBytes(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleAudio(this);
  }
}
