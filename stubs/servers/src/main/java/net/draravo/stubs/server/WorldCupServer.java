// Stand-in for the world cup server: on loopback, speaks the world cup client's line-JSON protocol;
// answers "hello" with its public key, pushes the competition and channel updates it is given (the
// last of each also to a client that signs in later), and answers each vote with the vote as counted.
package net.draravo.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WorldCupServer implements AutoCloseable {

  private final ServerSocket serverSocket;
  private final String publicKey;
  private final Thread acceptor;
  private final List<Socket> clients = new CopyOnWriteArrayList<>();
  private final List<JsonObject> votes = new CopyOnWriteArrayList<>();
  private final Map<String, JsonObject> pushed = new ConcurrentHashMap<>();

  public WorldCupServer(String publicKey) throws IOException {
    this(publicKey, 0);
  }

  /** On the given port (0 for a free one), e.g. to come back where a closed one was. */
  public WorldCupServer(String publicKey, int port) throws IOException {
    this.publicKey = publicKey;
    this.serverSocket = new ServerSocket();
    this.serverSocket.setReuseAddress(true);
    this.serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    this.acceptor = new Thread(this::accept, "WorldCupServer");
    this.acceptor.setDaemon(true);
    this.acceptor.start();
  }

  public int port() {
    return this.serverSocket.getLocalPort();
  }

  public String address() {
    return "127.0.0.1:" + this.serverSocket.getLocalPort();
  }

  /** Clients that completed the handshake and are still connected. */
  public List<Socket> clients() {
    this.clients.removeIf(Socket::isClosed);
    return this.clients;
  }

  public void pushChannels(String channelsJson) {
    this.pushJson("channels", channelsJson);
  }

  public void pushCompetition(String competitionJson) {
    this.pushJson("competition", competitionJson);
  }

  /** The votes received so far: {"matchId": n, "side": "LEFT"|"RIGHT"}. */
  public List<JsonObject> votes() {
    return this.votes;
  }

  /** Returns once the port is free again: the socket is let go when the blocked accept ends. */
  @Override
  public void close() throws IOException {
    this.serverSocket.close();
    try {
      this.acceptor.join(5_000);
    } catch (InterruptedException exception) {
      Thread.currentThread().interrupt();
    }
    for (Socket client : this.clients) {
      client.close();
    }
  }

  private void accept() {
    try {
      while (!this.serverSocket.isClosed()) {
        Socket socket = this.serverSocket.accept();
        Thread reader = new Thread(() -> this.serve(socket), "WorldCupServer-client");
        reader.setDaemon(true);
        reader.start();
      }
    } catch (IOException closed) {
      // server closed
    }
  }

  private void serve(Socket socket) {
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        switch (message.get("type").getAsString()) {
          case "hello" -> {
            JsonObject handshake = message("handshake");
            handshake.addProperty("key", this.publicKey);
            send(socket, handshake);
            this.pushed.values().forEach(update -> send(socket, update));
            System.out.println("[world cup server] client connected, sent " + this.pushed.keySet());
            this.clients.add(socket);
          }
          case "vote" -> {
            JsonObject vote = new JsonObject();
            vote.add("matchId", message.get("matchId"));
            vote.add("side", message.get("side"));
            this.votes.add(vote);
            JsonObject answer = message("vote");
            answer.add("matchId", message.get("matchId"));
            answer.add("side", message.get("side"));
            send(socket, answer);
          }
          default -> {
          }
        }
      }
    } catch (IOException | RuntimeException closed) {
      // client gone
    }
  }

  private void pushJson(String type, String json) {
    JsonObject message = message(type);
    message.add(type, JsonParser.parseString(json));
    this.pushed.put(type, message);
    for (Socket client : this.clients()) {
      send(client, message);
    }
  }

  private static JsonObject message(String type) {
    JsonObject message = new JsonObject();
    message.addProperty("type", type);
    return message;
  }

  private static void send(Socket socket, JsonObject message) {
    try {
      OutputStream output = socket.getOutputStream();
      synchronized (socket) {
        output.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        output.flush();
      }
    } catch (IOException ignored) {
      // client gone
    }
  }
}
