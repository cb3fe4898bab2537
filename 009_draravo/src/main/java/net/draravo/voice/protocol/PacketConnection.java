/*
 * Frames voice packets over one socket and decides which packets may pass at each stage of a
 * connection. Sending serialises a packet into a byte array behind its id and writes the length
 * and the frame in one locked step. Reading checks the length and the id, builds a fresh packet
 * from PACKETS and lets it parse its own payload. The state, which the owner moves forward with
 * setState, and the protocol version are shared by both directions and passed to every packet's
 * read and write.
 */
package net.draravo.voice.protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.draravo.voice.protocol.packet.client.AudioChunkPacket;
import net.draravo.voice.protocol.packet.client.AuthenticationPacket;
import net.draravo.voice.protocol.packet.client.ChannelRequestPacket;
import net.draravo.voice.protocol.packet.client.HelloPacket;
import net.draravo.voice.protocol.packet.client.MetaRequestPacket;
import net.draravo.voice.protocol.packet.client.ModeratePacket;
import net.draravo.voice.protocol.packet.client.SwitchServerPacket;
import net.draravo.voice.protocol.packet.client.UserPropertiesPacket;
import net.draravo.voice.protocol.packet.client.VisiblePlayersPacket;
import net.draravo.voice.protocol.packet.server.AudioPacket;
import net.draravo.voice.protocol.packet.server.AuthRequestPacket;
import net.draravo.voice.protocol.packet.server.AuthenticatedPacket;
import net.draravo.voice.protocol.packet.server.ChannelAlertPacket;
import net.draravo.voice.protocol.packet.server.DisconnectPacket;
import net.draravo.voice.protocol.packet.server.MetaPacket;
import net.draravo.voice.protocol.packet.server.WarnPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelUserPacket;
import net.draravo.voice.protocol.packet.server.world.PlayerAlivePacket;
import net.draravo.voice.protocol.type.ConnectionState;

/**
 * One end of a voice connection over TCP. Each packet is framed as an int length, then one byte
 * packet id (its place in {@link #PACKETS}), then the packet's payload. A packet is sent and
 * accepted only once the connection has reached the packet's state.
 */
public class PacketConnection implements Closeable {

  /**
   * 1,048,576 bytes, counting the id byte; a length announced beyond this is treated as a broken
   * stream instead of being allocated.
   */
  private static final int MAX_FRAME = 1 << 20;
  /**
   * A packet's place in this list is its wire id; for example, AuthRequestPacket is 9. Inserting
   * or reordering entries changes the ids that both ends must agree on. The id is one byte, so
   * only the first 256 entries could be addressed.
   */
  private static final List<Supplier<VoicePacket<?>>> PACKETS = List.of(
      HelloPacket::new, AuthenticationPacket::new, SwitchServerPacket::new,
      VisiblePlayersPacket::new, MetaRequestPacket::new, AudioChunkPacket::new,
      ModeratePacket::new, ChannelRequestPacket::new, UserPropertiesPacket::new,
      AuthRequestPacket::new, AuthenticatedPacket::new, DisconnectPacket::new,
      PlayerAlivePacket::new, MetaPacket::new, AudioPacket::new, WarnPacket::new,
      ChannelPacket::new, ChannelUserPacket::new, ChannelAlertPacket::new
  );
  private static final Map<Class<?>, Integer> IDS = new HashMap<>();

  static {
    // Built once by creating one instance from each supplier and mapping its class back to its
    // index, which send uses to look up the id.
    for (int i = 0; i < PACKETS.size(); i++) {
      IDS.put(PACKETS.get(i).get().getClass(), i);
    }
  }

  private final Socket socket;
  private final DataInputStream input;
  private final DataOutputStream output;
  /**
   * Starts at HANDSHAKE; send and read compare each packet's state against it by the enum's
   * declaration order.
   */
  private volatile ConnectionState state = ConnectionState.HANDSHAKE;
  private volatile int protocolVersion = ProtocolVersion.VERSION;

  public PacketConnection(Socket socket) throws IOException {
    this.socket = socket;
    this.input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    this.output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
  }

  /**
   * Returns false, sending nothing, while the connection has not reached the packet's state.
   */
  public boolean send(VoicePacket<?> packet) throws IOException {
    // A packet whose state comes later in ConnectionState than the current state is refused;
    // packets of the current or an earlier state pass.
    if (packet.connectionState().compareTo(this.state) > 0) {
      return false;
    }
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    // write keeps the low 8 bits of the id. A class that is not in PACKETS gets null from IDS, and
    // unboxing that null throws before anything is written.
    payload.write(IDS.get(packet.getClass()));
    packet.write(payload, this.protocolVersion);
    // The frame is built outside the lock and written under it, so two threads sending at once
    // cannot interleave their lengths and bytes. Example: a 16-byte payload is written with length
    // 17, because the id byte is included.
    synchronized (this.output) {
      this.output.writeInt(payload.size());
      payload.writeTo(this.output);
      this.output.flush();
    }
    return true;
  }

  /**
   * Blocks until the next packet has arrived.
   */
  public VoicePacket<?> read() throws IOException {
    int length = this.input.readInt();
    // At least one byte is needed for the id, and the upper bound keeps a corrupt length from
    // allocating a huge array.
    if (length < 1 || length > MAX_FRAME) {
      throw new IOException("Bad frame length " + length);
    }
    byte[] frame = new byte[length];
    this.input.readFully(frame);
    // Masked so the id reads as 0 to 255; any value from 19 up is outside PACKETS.
    int id = frame[0] & 0xff;
    if (id >= PACKETS.size()) {
      throw new IOException("Unknown packet id " + id);
    }
    VoicePacket<?> packet = PACKETS.get(id).get();
    // A packet that arrives before the connection has reached its state ends the stream with an
    // exception.
    if (packet.connectionState().compareTo(this.state) > 0) {
      throw new IOException(packet.getClass().getSimpleName() + " before " + packet.connectionState());
    }
    // The packet sees only its own payload, starting past the id byte, so reading too far hits the
    // end of the frame instead of the next packet.
    packet.read(new ByteArrayInputStream(frame, 1, length - 1), this.protocolVersion);
    return packet;
  }

  public ConnectionState getState() {
    return this.state;
  }

  public void setState(ConnectionState state) {
    this.state = state;
  }

  public int getProtocolVersion() {
    return this.protocolVersion;
  }

  public void setProtocolVersion(int protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  @Override
  public void close() throws IOException {
    // Closing the socket also closes its streams, which makes a blocked read throw.
    this.socket.close();
  }
}
