/*
 * Tells the client that a staff member warned it. It carries only the reason string, through
 * writeString and readString, in the CONNECTED state with symmetric encryption, and handle passes
 * it to handleWarn.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * A staff member warned this user; the reason may be null.
 */
public class WarnPacket extends VoicePacket<ServerVoicePacketHandler> {

  /**
   * The packet's whole payload; how a null reason travels is decided by writeString and
   * readString.
   */
  public String reason;

  public WarnPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public WarnPacket(String reason) {
    this();
    this.reason = reason;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeString(this.reason, buffer);
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.reason = readString(buffer);
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleWarn(this);
  }
}
