/*
 * Carries one chunk of the client's encoded voice from client to server as an opaque byte array.
 * Write and read pass it through the VoicePacket byte helpers untouched, and handle hands it to
 * handleAudioChunk.
 */
package net.draravo.voice.protocol.packet.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * A chunk of the client's encoded voice, relayed by the server as it is.
 */
public class AudioChunkPacket extends VoicePacket<ClientVoicePacketHandler> {

  /**
   * Never inspected here; it stays null until read runs or the data constructor sets it.
   */
  public byte[] data;

  public AudioChunkPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public AudioChunkPacket(byte[] data) {
    this();
    this.data = data;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeBytes(this.data, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.data = readBytes(buffer);
  }

  @Override
  public void handle(ClientVoicePacketHandler handler) {
    handler.handleAudioChunk(this);
  }
}
