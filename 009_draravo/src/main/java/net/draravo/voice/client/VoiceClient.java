/*
 * Keeps one voice connection to a server and turns its packets into listener calls. connect opens
 * the socket, sends the hello and moves the connection to LOGIN; a daemon reader thread then reads
 * packets and hands each to the handle methods here. Those methods answer the server's auth
 * request with the authenticator registered for the chosen method, and switch the connection to
 * CONNECTED once it is authenticated. The connection field is the shared state: the reader loop,
 * the send methods and close all compare against it, so whichever path clears it first reports the
 * disconnect and any later path returns quietly. The listener must be set before connect, since
 * the handlers and close call it without a null check.
 */
package net.draravo.voice.client;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.draravo.voice.client.auth.AuthenticationResponse;
import net.draravo.voice.client.listener.VoiceClientListener;
import net.draravo.voice.protocol.PacketConnection;
import net.draravo.voice.protocol.ProtocolVersion;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ServerVoicePacketHandler;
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
import net.draravo.voice.protocol.type.AuthenticationMethod;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.type.DisconnectType;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * The client of a voice server: one TCP connection at a time, read on its own thread. What the
 * server says goes to the listener; the send methods drop their packet while not connected or not
 * yet authenticated.
 */
public class VoiceClient implements ServerVoicePacketHandler {

  /**
   * In milliseconds, as Socket.connect takes them; a server that does not accept within five
   * seconds makes connect throw.
   */
  private static final int CONNECT_TIMEOUT = 5000;

  /**
   * One authenticator per method; a second setAuthenticator for the same method replaces the
   * first. handleAuthRequest looks it up by the method given to the latest connect.
   */
  private final Map<AuthenticationMethod, Function<String, AuthenticationResponse>> authenticators =
      new EnumMap<>(AuthenticationMethod.class);
  /**
   * Players already reported alive on the current connection, which is how new players are told
   * from known ones; connect clears it, so a new connection announces every player again.
   */
  private final Set<UUID> alivePlayers = ConcurrentHashMap.newKeySet();
  private VoiceClientListener listener;
  /**
   * Non-null from a successful connect until close clears it. It is volatile so the reader thread
   * and senders see the change, and the reader stops once the field no longer points at the
   * connection it was given.
   */
  private volatile PacketConnection connection;
  /**
   * The method passed to the latest connect; handleAuthRequest picks the authenticator by it.
   */
  private AuthenticationMethod method;
  /**
   * Reset to false by connect and by close, and set only from the server's authenticated packet.
   */
  private volatile boolean admin;

  public void setListener(VoiceClientListener listener) {
    this.listener = listener;
  }

  /**
   * The authenticator gets the server's hash and gives the response, or null when it failed.
   */
  public void setAuthenticator(AuthenticationMethod method,
      Function<String, AuthenticationResponse> authenticator) {
    this.authenticators.put(method, authenticator);
  }

  /**
   * Opens the connection and says hello; the sign-in goes on on the reader thread. Does nothing
   * while connected.
   */
  public synchronized void connect(InetSocketAddress address, AuthenticationMethod method)
      throws IOException {
    // A second connect while a connection is open, even one still signing in, keeps the old
    // connection and ignores the new address and method.
    if (this.isConnected()) {
      return;
    }
    Socket socket = new Socket();
    try {
      // Blocks for up to CONNECT_TIMEOUT. No field has changed yet, so a failure here or in the
      // hello leaves the client disconnected.
      socket.connect(address, CONNECT_TIMEOUT);
      // Disables Nagle's algorithm, so small packets such as audio chunks go out at once instead
      // of being held back and merged.
      socket.setTcpNoDelay(true);
      PacketConnection connection = new PacketConnection(socket);
      // The hello goes out while the connection is still in HANDSHAKE; only after that does the
      // state move to LOGIN, so that packets of the LOGIN state can be sent and read.
      connection.send(new HelloPacket(ProtocolVersion.VERSION, method));
      connection.setState(ConnectionState.LOGIN);
      // The fields are set before the reader starts. The reader loop runs only while
      // this.connection is the connection it was given, so starting the thread first could end it
      // at once.
      this.method = method;
      this.admin = false;
      this.alivePlayers.clear();
      this.connection = connection;

      // The thread ends when its loop sees a different connection or when a read or handler
      // throws.
      Thread reader = new Thread(() -> this.read(connection), "Voice client");
      // A daemon thread, so an open voice connection does not keep the JVM alive.
      reader.setDaemon(true);
      reader.start();
    } catch (IOException e) {
      // The socket is closed here because the connection field was never set, so close could not
      // reach it; the exception then goes on to the caller.
      socket.close();
      throw e;
    }
  }

  /**
   * With no connection this does nothing; otherwise the listener hears CLIENT with the given
   * reason.
   */
  public void stop(String reason) {
    this.close(this.connection, DisconnectType.CLIENT, reason);
  }

  public boolean isConnected() {
    return this.connection != null;
  }

  /**
   * Whether the server signed this user in as staff.
   */
  public boolean isAdmin() {
    return this.admin;
  }

  /**
   * read returns VoicePacket<?>, so the cast to the server-handler type is unchecked; each
   * packet's handle is given this client.
   */
  @SuppressWarnings("unchecked")
  private void read(PacketConnection connection) {
    try {
      // Blocks in connection.read between packets and checks the field again after each one is
      // handled.
      while (this.connection == connection) {
        ((VoicePacket<ServerVoicePacketHandler>) connection.read()).handle(this);
      }
    } catch (IOException | RuntimeException e) {
      // A RuntimeException from a handler or a listener call also ends the connection as
      // CONNECTION_LOST. After stop, the socket is closed under the reader, so its read throws as
      // well; close then finds the field no longer matches and returns, so the listener is not
      // told a second time.
      this.close(connection, DisconnectType.CONNECTION_LOST, reason(e));
    }
  }

  private static String reason(Exception e) {
    // The message when there is one, else the simple class name; for example, a bare EOFException
    // from a stream that ended gives "EOFException".
    return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
  }

  /**
   * Closes the given connection if it is still the current one and tells the listener once.
   */
  private void close(PacketConnection connection, DisconnectType type, String reason) {
    // Only the check and the clearing are done under the lock, so they cannot interleave with
    // connect; the socket close and the listener call happen after the lock is released.
    synchronized (this) {
      // Null covers stop with no connection. A mismatch means another path has already closed this
      // connection or a new one has replaced it, so each connection is reported at most once.
      if (connection == null || this.connection != connection) {
        return;
      }
      this.connection = null;
      this.admin = false;
    }
    try {
      // Closing the socket also makes a reader that is blocked in read throw.
      connection.close();
    } catch (IOException ignored) {
      // closing anyway
    }
    // Runs on whichever thread closed: the reader, a thread in a send method, or the caller of
    // stop.
    this.listener.onDisconnected(type, reason);
  }

  private void send(VoicePacket<?> packet) {
    // Read once into a local, so the null check and the send use the same connection even if close
    // clears the field meanwhile.
    PacketConnection connection = this.connection;
    if (connection == null) {
      return;
    }
    try {
      // PacketConnection.send returns false without sending while the connection has not reached
      // the packet's state. That result is dropped, so packets sent before authentication are
      // lost, not queued.
      connection.send(packet);
    } catch (IOException e) {
      // A failed write ends this connection as CONNECTION_LOST; if the connection was already
      // replaced or closed, close does nothing.
      this.close(connection, DisconnectType.CONNECTION_LOST, reason(e));
    }
  }

  public void sendSwitchServer(String host, int port) {
    this.send(new SwitchServerPacket(host, port));
  }

  public void sendVisiblePlayers(UUID[] uniqueIds) {
    this.send(new VisiblePlayersPacket(uniqueIds));
  }

  public void requestMetaUpdate(UUID uniqueId) {
    this.send(new MetaRequestPacket(uniqueId));
  }

  public void sendAudioChunk(byte[] data) {
    this.send(new AudioChunkPacket(data));
  }

  /**
   * The duration is in milliseconds; the category is a mute category's index, -1 for none.
   */
  public void sendMutePlayer(UUID uniqueId, String reason, long duration, int category) {
    ModeratePacket packet = new ModeratePacket(ModeratePacket.Action.MUTE, uniqueId, reason);
    packet.duration = duration;
    packet.category = category;
    this.send(packet);
  }

  public void sendUnmutePlayer(UUID uniqueId) {
    this.send(new ModeratePacket(ModeratePacket.Action.UNMUTE, uniqueId, null));
  }

  public void sendReportPlayer(UUID uniqueId, String template) {
    this.send(new ModeratePacket(ModeratePacket.Action.REPORT, uniqueId, template));
  }

  public void sendWarnPlayer(UUID uniqueId, String reason) {
    this.send(new ModeratePacket(ModeratePacket.Action.WARN, uniqueId, reason));
  }

  public void sendAddNotePlayer(UUID uniqueId, String note) {
    this.send(new ModeratePacket(ModeratePacket.Action.ADD_NOTE, uniqueId, note));
  }

  public void sendUpdateNotePlayer(UUID uniqueId, int index, String note) {
    ModeratePacket packet = new ModeratePacket(ModeratePacket.Action.UPDATE_NOTE, uniqueId, note);
    // The index picks which of the player's notes to change or remove; the note requests share
    // ModeratePacket with the moderation requests and differ only by Action.
    packet.index = index;
    this.send(packet);
  }

  public void sendRemoveNotePlayer(UUID uniqueId, int index) {
    ModeratePacket packet = new ModeratePacket(ModeratePacket.Action.REMOVE_NOTE, uniqueId, null);
    packet.index = index;
    this.send(packet);
  }

  public void sendSubscribeChannels() {
    this.send(new ChannelRequestPacket(ChannelRequestPacket.Action.SUBSCRIBE));
  }

  public void sendRequestChannelReset(boolean critical, String reason) {
    ChannelRequestPacket packet = new ChannelRequestPacket(ChannelRequestPacket.Action.RESET);
    packet.critical = critical;
    // The reason travels in the same text field that a move request uses for its password.
    packet.text = reason;
    this.send(packet);
  }

  public void sendCreateChannel(ChannelProperties properties) {
    ChannelRequestPacket packet = new ChannelRequestPacket(ChannelRequestPacket.Action.CREATE);
    packet.properties = properties;
    this.send(packet);
  }

  public void sendUpdateChannel(UUID channelId, ChannelProperties properties) {
    ChannelRequestPacket packet = new ChannelRequestPacket(ChannelRequestPacket.Action.UPDATE);
    packet.channelId = channelId;
    packet.properties = properties;
    this.send(packet);
  }

  public void sendDeleteChannel(UUID channelId) {
    ChannelRequestPacket packet = new ChannelRequestPacket(ChannelRequestPacket.Action.DELETE);
    packet.channelId = channelId;
    this.send(packet);
  }

  public void sendUpdateProperties(UserProperties properties) {
    this.send(new UserPropertiesPacket(properties));
  }

  public void sendMovePlayerToChannel(UUID userId, UUID channelId) {
    // Moving without a password sends a null text.
    this.sendMovePlayerToChannel(userId, channelId, null);
  }

  public void sendMovePlayerToChannel(UUID userId, UUID channelId, String password) {
    ChannelRequestPacket packet = new ChannelRequestPacket(ChannelRequestPacket.Action.MOVE);
    packet.userId = userId;
    packet.channelId = channelId;
    packet.text = password;
    this.send(packet);
  }

  @Override
  public void handleAuthRequest(AuthRequestPacket packet) {
    // Runs on the reader thread while the connection is in LOGIN; the server's hash goes to the
    // authenticator registered for the method chosen at connect.
    Function<String, AuthenticationResponse> authenticator = this.authenticators.get(this.method);
    AuthenticationResponse response = authenticator == null ? null : authenticator.apply(packet.hash);
    // No authenticator, or one that returned null, ends the connection as AUTHENTICATION; the
    // reader then stops at its next loop check.
    if (response == null) {
      this.close(this.connection, DisconnectType.AUTHENTICATION, "No authentication for " + this.method);
      return;
    }
    this.send(new AuthenticationPacket(response));
  }

  @Override
  public void handleAuthenticated(AuthenticatedPacket packet) {
    // Set before the state change and the listener call, so isAdmin already gives this
    // connection's answer while onAuthenticated runs.
    this.admin = packet.admin;
    // From here on, PacketConnection.send and read no longer refuse packets of the CONNECTED
    // state.
    this.connection.setState(ConnectionState.CONNECTED);
    this.listener.onAuthenticated(packet.admin);
  }

  @Override
  public void handleDisconnect(DisconnectPacket packet) {
    // The server's own type and reason reach the listener. The reader loop then ends because the
    // field has been cleared.
    this.close(this.connection, packet.type, packet.reason);
  }

  /**
   * The packet lists the visible players that are on the voice server: those new to the list are
   * discovered, those no longer in it have disappeared.
   */
  @Override
  public void handlePlayerAlive(PlayerAlivePacket packet) {
    Collection<UUID> alive = packet.getUniqueIds();
    for (UUID uniqueId : alive) {
      // add returns true only for a player not yet in the set, so a player listed again, or twice
      // in one packet, is discovered only once.
      if (this.alivePlayers.add(uniqueId)) {
        JsonObject meta = packet.getMeta(uniqueId);
        // A player with no meta in the packet gets an empty object, never null.
        this.listener.onPlayerDiscovered(uniqueId, meta == null ? new JsonObject() : meta);
      }
    }
    // Iterates a copy because the loop removes from the live set. Example: known {A, B} and packet
    // {B, C}. The first loop announces C, making the set {A, B, C}; this loop removes A and
    // reports it as disappeared, leaving {B, C}.
    for (UUID uniqueId : Set.copyOf(this.alivePlayers)) {
      if (!alive.contains(uniqueId)) {
        this.alivePlayers.remove(uniqueId);
        this.listener.onPlayerDisappeared(uniqueId);
      }
    }
  }

  @Override
  public void handleMeta(MetaPacket packet) {
    this.listener.onUpdateMeta(packet.uniqueId, packet.meta);
  }

  @Override
  public void handleAudio(AudioPacket packet) {
    this.listener.onAudioReceived(packet.sender, packet.data);
  }

  @Override
  public void handleWarn(WarnPacket packet) {
    this.listener.onWarn(packet.reason);
  }

  @Override
  public void handleChannel(ChannelPacket packet) {
    // Each action maps to one listener call; an action with no case here does nothing.
    switch (packet.action) {
      case SHOW -> this.listener.onChannelShow(packet.channelId, packet.properties);
      case UPDATE -> this.listener.onChannelUpdate(packet.channelId, packet.properties);
      case HIDE -> this.listener.onChannelHide(packet.channelId);
      case RESET -> this.listener.onChannelReset();
    }
  }

  @Override
  public void handleChannelUser(ChannelUserPacket packet) {
    switch (packet.action) {
      case SHOW -> this.listener.onUserShow(packet.userId, packet.channelId, packet.properties);
      // A switch carries the previous channel as well as the new one, while a hide carries only
      // the previous one.
      case SWITCH -> this.listener.onUserSwitchChannel(packet.userId, packet.prevChannelId,
          packet.channelId, packet.properties);
      case UPDATE -> this.listener.onChannelUserUpdateProperties(packet.userId, packet.properties);
      case HIDE -> this.listener.onUserHide(packet.userId, packet.prevChannelId);
    }
  }

  @Override
  public void handleChannelAlert(ChannelAlertPacket packet) {
    this.listener.onChannelAlert(packet.messageId, packet.arguments);
  }
}
