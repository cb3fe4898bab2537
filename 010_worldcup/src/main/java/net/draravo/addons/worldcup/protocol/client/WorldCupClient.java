/*
 * Keeps one TCP connection to the world cup server, writing newline-terminated JSON messages and
 * reading them on a daemon thread that hands each message to the listener. connect opens the
 * socket, sends hello and starts the reader; the reader checks the handshake key, then dispatches
 * updates until a kick, a failure or the end of the stream. Every exit path goes through close,
 * whose result is true only for a still-open socket, so a socket already closed by one path raises
 * no second onDisconnected from another. connect and send share the object's monitor, so no
 * message is written while a new connection is being set up.
 */
package net.draravo.addons.worldcup.protocol.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

import net.draravo.addons.worldcup.protocol.client.listener.WorldCupListener;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.MatchTeamSide;
import net.draravo.addons.worldcup.protocol.packet.packets.worldcup.VotePacket;
import net.draravo.addons.worldcup.protocol.type.DisconnectType;

/**
 * Client of the world cup server. The wire format is one JSON object per line over TCP, each with
 * a "type": the client says "hello", the server answers "handshake" with its public key (which must
 * equal the key the supplier gives), then pushes "competition", "channels", "vote" (the vote the
 * server counted for this player) and "kick"; the client sends "vote".
 */
public class WorldCupClient {

  private static final Gson GSON = new Gson();
  private static final java.lang.reflect.Type CHANNELS = new TypeToken<Map<String, Channel>>() {
  }.getType();

  private final Supplier<String> publicKey;
  private WorldCupListener listener;
  private volatile Socket socket;
  private volatile Writer writer;

  public WorldCupClient(Supplier<String> publicKey) {
    this.publicKey = publicKey;
  }

  public void setListener(WorldCupListener listener) {
    this.listener = listener;
  }

  /**
   * Connects to "host:port", closing any earlier connection first.
   */
  public synchronized void connect(String address) throws IOException {
    // Closes the earlier socket without a listener call; its reader thread then fails, and its own
    // disconnect finds the socket closed and stays silent.
    this.close(this.socket);
    // Splits at the last colon, so "h:4000" gives host "h" and port 4000; an address with no colon
    // makes substring throw.
    int colon = address.lastIndexOf(':');
    String host = address.substring(0, colon);
    int port = Integer.parseInt(address.substring(colon + 1));
    // The expected key is fetched once per connect and stripped, and the handshake compares it
    // with the server's key exactly.
    String key = this.publicKey.get().strip();

    Socket socket = new Socket();
    socket.connect(new InetSocketAddress(host, port), 5000);
    this.socket = socket;
    this.writer = new BufferedWriter(
        new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
    this.send(message("hello"));

    // The reader gets this socket, not the field, so a later connect that replaces the field does
    // not redirect an old reader.
    Thread reader = new Thread(() -> this.read(socket, key, host, port), "WorldCupClient");
    reader.setDaemon(true);
    reader.start();
  }

  public void stop() {
    Socket socket = this.socket;
    if (socket != null && this.close(socket)) {
      this.listener.onDisconnected(DisconnectType.STOPPED, null);
    }
  }

  public boolean isConnected() {
    Socket socket = this.socket;
    return socket != null && !socket.isClosed();
  }

  public void sendVote(VotePacket packet) {
    JsonObject message = message("vote");
    message.addProperty("matchId", packet.matchId());
    message.addProperty("side", packet.side().name());
    this.send(message);
  }

  private void read(Socket socket, String key, String host, int port) {
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        switch (message.get("type").getAsString()) {
          case "handshake" -> {
            // A key mismatch closes the connection and stops reading.
            if (!key.equals(message.get("key").getAsString())) {
              this.disconnect(socket, DisconnectType.HANDSHAKE_FAILED, null);
              return;
            }
            // The config carries the host and port of this TCP connection.
            this.listener.onHandshakeComplete(new UdpClientConfig(host, port));
          }
          case "competition" -> this.listener.onCompetitionUpdate(message.get("competition").toString());
          case "channels" -> this.listener.onChannelUpdate(GSON.fromJson(message.get("channels"), CHANNELS));
          case "vote" -> this.listener.onVote(message.get("matchId").getAsInt(),
              MatchTeamSide.valueOf(message.get("side").getAsString()));
          case "kick" -> {
            this.disconnect(socket, DisconnectType.KICKED, message.get("reason").getAsString());
            return;
          }
          // Unknown message types are skipped.
          default -> {
          }
        }
      }
    } catch (IOException | RuntimeException exception) {
      // the connection broke or sent something unreadable
    }
    // Reached when the stream ends or reading fails; kick and handshake failure return earlier
    // with their own type.
    this.disconnect(socket, DisconnectType.CLOSED, null);
  }

  private void disconnect(Socket socket, DisconnectType type, String reason) {
    if (this.close(socket)) {
      this.listener.onDisconnected(type, reason);
    }
  }

  /** Closes the socket; true if it was open. */
  private boolean close(Socket socket) {
    if (socket == null || socket.isClosed()) {
      return false;
    }
    try {
      socket.close();
    } catch (IOException ignored) {
    }
    return true;
  }

  private synchronized void send(JsonObject message) {
    Writer writer = this.writer;
    // Sending while unconnected drops the message silently.
    if (writer == null || !this.isConnected()) {
      return;
    }
    try {
      writer.write(message + "\n");
      writer.flush();
    } catch (IOException exception) {
      // A write failure ends the current connection as CLOSED.
      this.disconnect(this.socket, DisconnectType.CLOSED, null);
    }
  }

  private static JsonObject message(String type) {
    JsonObject message = new JsonObject();
    message.addProperty("type", type);
    return message;
  }
}
