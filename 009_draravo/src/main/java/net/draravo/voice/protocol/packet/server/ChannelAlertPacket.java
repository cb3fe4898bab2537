/*
 * Tells the client about a channel event as a message id plus string arguments. Write sends the
 * id, then the argument count as an int, then each argument; read rebuilds the list from that
 * count in the same order before handle passes it to handleChannelAlert.
 */
package net.draravo.voice.protocol.packet.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.EncryptType;

/**
 * A channel request was refused or something happened to the user's channel; the message id names the alert.
 */
public class ChannelAlertPacket extends VoicePacket<ServerVoicePacketHandler> {

  public String messageId;
  public List<String> arguments;

  public ChannelAlertPacket() {
    super(EncryptType.SYM, ConnectionState.CONNECTED);
  }

  public ChannelAlertPacket(String messageId, List<String> arguments) {
    this();
    this.messageId = messageId;
    this.arguments = arguments;
  }

  @Override
  public void write(ByteArrayOutputStream buffer, int protocolVersion) throws IOException {
    writeString(this.messageId, buffer);
    // The arguments list must not be null. An empty list writes count 0, and the list [a, b]
    // writes the id, 2, a, b.
    writeInt(this.arguments.size(), buffer);
    for (String argument : this.arguments) {
      writeString(argument, buffer);
    }
  }

  @Override
  public void read(ByteArrayInputStream buffer, int protocolVersion) throws IOException {
    this.messageId = readString(buffer);
    // A count of zero or below skips the loop and leaves an empty ArrayList.
    int count = readInt(buffer);
    this.arguments = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      this.arguments.add(readString(buffer));
    }
  }

  @Override
  public void handle(ServerVoicePacketHandler handler) {
    handler.handleChannelAlert(this);
  }
}
