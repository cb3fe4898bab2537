// Stand-in for the voice server: accepts the add-on's protocol client on loopback.
package net.draravo.stub.voiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.draravo.voice.protocol.PacketConnection;
import net.draravo.voice.protocol.VoicePacket;
import net.draravo.voice.protocol.handler.ClientVoicePacketHandler;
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
import net.draravo.voice.protocol.packet.server.MetaPacket;
import net.draravo.voice.protocol.packet.server.WarnPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelPacket;
import net.draravo.voice.protocol.packet.server.channel.ChannelUserPacket;
import net.draravo.voice.protocol.packet.server.world.PlayerAlivePacket;
import net.draravo.voice.protocol.type.ConnectionState;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * Keeps the signed-in users, the channels and each user's mutes, reports and notes; relays audio
 * to the users of the same channel who see the sender. The sign-in check accepts every name: the
 * id is the one given by {@link #addAccount}, else one made from the name. All state is guarded by
 * this object's lock.
 */
public class VoiceServer implements Closeable {

  /** The lobby's fixed id, as the protocol's clients know it. */
  public static final UUID LOBBY = new UUID(0, 0);

  /**
   * Bound once in the constructor; the accept loop runs until close() closes it.
   */
  private final ServerSocket serverSocket;
  /**
   * Maps a sign-in name to its id. Filled by addAccount and by handleAuthentication's
   * computeIfAbsent, so a name keeps the same id across sign-ins; addAccount runs without the
   * lock, hence the concurrent map.
   */
  private final Map<String, UUID> accounts = new ConcurrentHashMap<>();
  /**
   * Ids that addAccount marked as staff; isAdmin checks this set, so staff rights follow the id,
   * not the connection.
   */
  private final Set<UUID> admins = ConcurrentHashMap.newKeySet();
  /**
   * Signed-in users by id, in sign-in order. A second sign-in under the same id replaces the
   * entry, and left() then ignores the older connection.
   */
  private final Map<UUID, User> users = new LinkedHashMap<>();
  /**
   * Kept in insertion order, so sendChannels lists the lobby first (it is put in the constructor)
   * and then channels in creation order.
   */
  private final Map<UUID, Channel> channels = new LinkedHashMap<>();
  /**
   * Each user's mutes, reports and notes, made on first use by record(). Entries stay after the
   * user leaves.
   */
  private final Map<UUID, JsonObject> records = new HashMap<>();
  /**
   * One counter shared by reports and notes: a first report gets 1, a note after it gets 2.
   */
  private int nextRecordId = 1;

  /**
   * Listens on the loopback address; port 0 picks a free one.
   */
  public VoiceServer(int port) throws IOException {
    // The backlog is 50 pending connections.
    this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    // The lobby is a proximity channel that no request can delete, since mayManage refuses it.
    ChannelProperties lobby = new ChannelProperties();
    lobby.setName("Lobby");
    lobby.setProximity(true);
    this.channels.put(LOBBY, new Channel(LOBBY, lobby));
    // A daemon thread, so it does not keep the JVM running on its own.
    Thread acceptor = new Thread(this::accept, "Voice server");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort() {
    return this.serverSocket.getLocalPort();
  }

  /**
   * A later call for the same name changes the id only for later sign-ins. The staff flag is
   * stored by id.
   */
  public void addAccount(String name, UUID uniqueId, boolean admin) {
    this.accounts.put(name, uniqueId);
    if (admin) {
      this.admins.add(uniqueId);
    }
  }

  /**
   * The game server the user last said it plays on ("host:port", empty for none); null when the
   * user is not signed in.
   */
  public synchronized String serverAddress(UUID userId) {
    // Unknown ids give null, while a signed-in user who never sent a server switch gives the empty
    // string.
    User user = this.users.get(userId);
    return user == null ? null : user.serverAddress;
  }

  @Override
  public void close() throws IOException {
    // Closing the server socket first ends the accept loop. Closing each connection makes its
    // reader fail and run left().
    this.serverSocket.close();
    synchronized (this) {
      for (User user : List.copyOf(this.users.values())) {
        user.connection.close();
      }
    }
  }

  private void accept() {
    // Once the socket is closed, accept() throws. The catch swallows it and this check then ends
    // the loop; on other failures the loop keeps accepting.
    while (!this.serverSocket.isClosed()) {
      try {
        Socket socket = this.serverSocket.accept();
        socket.setTcpNoDelay(true);
        // One User and one reader thread per connection. The User has no id until it
        // authenticates.
        User user = new User(new PacketConnection(socket));
        Thread reader = new Thread(user::read, "Voice server connection");
        reader.setDaemon(true);
        reader.start();
      } catch (IOException e) {
        // closed
      }
    }
  }

  /**
   * A failed send is ignored here. The connection's reader sees the failure and runs left().
   */
  private static void send(User user, VoicePacket<?> packet) {
    try {
      user.connection.send(packet);
    } catch (IOException e) {
      // the reader of that connection cleans up
    }
  }

  /**
   * Only users who sent a SUBSCRIBE or RESET channel request get channel and member updates.
   */
  private void toSubscribed(VoicePacket<?> packet) {
    for (User user : this.users.values()) {
      if (user.subscribed) {
        send(user, packet);
      }
    }
  }

  /**
   * Works on a clone, so hiding the hash for clients leaves the stored hash that requestMove
   * compares against.
   */
  private ChannelProperties shown(Channel channel) {
    ChannelProperties properties = channel.properties.clone();
    properties.hidePasswordHash();
    return properties;
  }

  /**
   * A user is in at most one channel, because move() removes it from the old one before adding it.
   * An id in no channel, such as one not signed in, counts as being in the lobby.
   */
  private Channel channelOf(UUID userId) {
    for (Channel channel : this.channels.values()) {
      if (channel.members.contains(userId)) {
        return channel;
      }
    }
    return this.channels.get(LOBBY);
  }

  /**
   * Made lazily with three empty arrays. Looking up an unknown id therefore creates a record for
   * it.
   */
  private JsonObject record(UUID userId) {
    return this.records.computeIfAbsent(userId, id -> {
      JsonObject record = new JsonObject();
      record.add("mutes", new JsonArray());
      record.add("reports", new JsonArray());
      record.add("notes", new JsonArray());
      return record;
    });
  }

  /**
   * A deep copy, so adding "channel" does not write into the stored record. The channel entry is
   * left out for the lobby.
   */
  private JsonObject meta(UUID userId) {
    JsonObject meta = this.record(userId).deepCopy();
    Channel channel = this.channelOf(userId);
    if (!channel.id.equals(LOBBY)) {
      JsonObject channelMeta = new JsonObject();
      channelMeta.addProperty("id", channel.id.toString());
      channelMeta.addProperty("name", channel.properties.getName());
      meta.add("channel", channelMeta);
    }
    return meta;
  }

  /**
   * Any mute whose end lies after now counts. For example, a mute at 1000 with duration 60000 ends
   * at 61000, so audio at 30000 is dropped. Unmuting sets the end to now.
   */
  private boolean isMuted(UUID userId) {
    for (var mute : this.record(userId).getAsJsonArray("mutes")) {
      if (mute.getAsJsonObject().get("time_end").getAsLong() > System.currentTimeMillis()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Goes to every signed-in user, not only to subscribers.
   */
  private void metaChanged(UUID userId) {
    MetaPacket packet = new MetaPacket(userId, this.meta(userId));
    for (User user : this.users.values()) {
      send(user, packet);
    }
  }

  /**
   * Tells the user which of the players it sees are on this server.
   */
  private void sendAlive(User user) {
    // Lists only visible ids that are signed in here and are not the user itself, each with its
    // meta.
    PlayerAlivePacket packet = new PlayerAlivePacket();
    for (UUID visible : user.visible) {
      if (this.users.containsKey(visible) && !visible.equals(user.id)) {
        packet.add(visible, this.meta(visible));
      }
    }
    send(user, packet);
  }

  /**
   * Rebuilds the full list for every user whose visible set holds this id, so both sign-in and
   * leaving reach them.
   */
  private void aliveChanged(UUID userId) {
    for (User user : this.users.values()) {
      if (user.visible.contains(userId)) {
        this.sendAlive(user);
      }
    }
  }

  /**
   * RESET clears the client's view before the full state follows: each channel, then its members.
   * Members are always signed-in ids, since left() removes them.
   */
  private void sendChannels(User user) {
    send(user, new ChannelPacket(ChannelPacket.Action.RESET, null, null));
    for (Channel channel : this.channels.values()) {
      send(user, new ChannelPacket(ChannelPacket.Action.SHOW, channel.id, this.shown(channel)));
      for (UUID member : channel.members) {
        send(user, new ChannelUserPacket(ChannelUserPacket.Action.SHOW, member, null, channel.id,
            this.users.get(member).properties));
      }
    }
  }

  /**
   * Takes the user out of its current channel (the lobby if it is in none), so a user is never
   * listed twice. Subscribers get a SWITCH with both channel ids, then everyone gets the meta,
   * whose channel entry has changed.
   */
  private void move(UUID userId, Channel target) {
    Channel previous = this.channelOf(userId);
    previous.members.remove(userId);
    target.members.add(userId);
    this.toSubscribed(new ChannelUserPacket(ChannelUserPacket.Action.SWITCH, userId, previous.id,
        target.id, this.users.get(userId).properties));
    this.metaChanged(userId);
  }

  /**
   * A channel's member set keeps join order. Its properties are replaced whole on UPDATE.
   */
  private static final class Channel {

    private final UUID id;
    private final Set<UUID> members = new LinkedHashSet<>();
    private ChannelProperties properties;

    private Channel(UUID id, ChannelProperties properties) {
      this.id = id;
      this.properties = properties;
    }
  }

  /**
   * The handler methods run on this connection's reader thread while it holds the server's lock
   * (see read).
   */
  private final class User implements ClientVoicePacketHandler {

    private final PacketConnection connection;
    private final UserProperties properties = new UserProperties();
    /**
     * Empty until the client sends its visible players. Each such packet replaces the whole set.
     */
    private Set<UUID> visible = Set.of();
    /**
     * Null until authentication. left() and the relay rely on this.
     */
    private UUID id;
    private String name;
    /**
     * The random challenge sent on hello. Nothing here checks the client's answer against it.
     */
    private String hash;
    /**
     * An empty string means no game server, matching the SwitchServer handling.
     */
    private String serverAddress = "";
    /**
     * Set by SUBSCRIBE or RESET; toSubscribed reads it.
     */
    private boolean subscribed;

    private User(PacketConnection connection) {
      this.connection = connection;
    }

    @SuppressWarnings("unchecked")
    private void read() {
      try {
        while (true) {
          VoicePacket<ClientVoicePacketHandler> packet =
              (VoicePacket<ClientVoicePacketHandler>) this.connection.read();
          synchronized (VoiceServer.this) {
            packet.handle(this);
          }
        }
      } catch (IOException | RuntimeException e) {
        this.left();
      }
    }

    private void left() {
      synchronized (VoiceServer.this) {
        try {
          this.connection.close();
        } catch (IOException ignored) {
          // closing anyway
        }
        // A connection that never signed in, or whose id a newer connection took over, has nothing
        // to clean up.
        if (this.id == null || users.get(this.id) != this) {
          return;
        }
        Channel channel = channelOf(this.id);
        channel.members.remove(this.id);
        users.remove(this.id);
        // The user is removed from users before aliveChanged runs, so the rebuilt alive lists
        // leave it out.
        toSubscribed(new ChannelUserPacket(ChannelUserPacket.Action.HIDE, this.id, channel.id,
            null, null));
        aliveChanged(this.id);
      }
    }

    private boolean isAdmin() {
      return admins.contains(this.id);
    }

    /**
     * The lobby can never be managed. Otherwise staff or the channel's owner may manage it.
     */
    private boolean mayManage(Channel channel) {
      return !channel.id.equals(LOBBY)
          && (this.isAdmin() || this.id.equals(channel.properties.getOwner()));
    }

    @Override
    public void handleHello(HelloPacket packet) {
      // Hello sets the protocol version and the LOGIN state, then answers with a challenge made
      // from a random double's bits in hex.
      this.connection.setProtocolVersion(packet.protocolVersion);
      this.connection.setState(ConnectionState.LOGIN);
      this.hash = Long.toHexString(Double.doubleToLongBits(Math.random()));
      send(this, new AuthRequestPacket(this.hash));
    }

    @Override
    public void handleAuthentication(AuthenticationPacket packet) {
      // Every name is accepted. An unknown name gets a name-based UUID from "OfflinePlayer:" plus
      // the name, and it is stored, so the id stays the same.
      this.name = packet.response.getUsername();
      this.id = accounts.computeIfAbsent(this.name, name ->
          UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
      this.properties.setName(this.name);
      this.connection.setState(ConnectionState.CONNECTED);
      // The user becomes visible here, in the lobby, before any subscriber is told.
      users.put(this.id, this);
      channels.get(LOBBY).members.add(this.id);
      send(this, new AuthenticatedPacket(this.isAdmin()));
      System.out.println("[voice server] " + this.name + " signed in" + (this.isAdmin() ? " (staff)" : ""));
      // The new user is usually not yet subscribed, so it learns the channels when it subscribes.
      toSubscribed(new ChannelUserPacket(ChannelUserPacket.Action.SHOW, this.id, null, LOBBY,
          this.properties));
      // Players who already see this id now learn it is on this server.
      aliveChanged(this.id);
    }

    @Override
    public void handleSwitchServer(SwitchServerPacket packet) {
      // An empty host means no server; otherwise, for example, host h with port 25565 gives
      // "h:25565".
      this.serverAddress = packet.host.isEmpty() ? "" : packet.host + ":" + packet.port;
    }

    @Override
    public void handleVisiblePlayers(VisiblePlayersPacket packet) {
      // Set.of throws on duplicate or null ids, and read() then treats that like a lost
      // connection.
      this.visible = Set.of(packet.uniqueIds);
      sendAlive(this);
    }

    @Override
    public void handleMetaRequest(MetaRequestPacket packet) {
      // Works for any id, signed in or not; an unknown one gets empty arrays.
      send(this, new MetaPacket(packet.uniqueId, meta(packet.uniqueId)));
    }

    /**
     * Muted users and users without talk power in their channel are not relayed.
     */
    @Override
    public void handleAudioChunk(AudioChunkPacket packet) {
      // Audio goes only to the other members of the sender's channel who have the sender in their
      // visible set.
      Channel channel = channelOf(this.id);
      if (isMuted(this.id) || !channel.properties.canTalk(this.id)) {
        return;
      }
      AudioPacket audio = new AudioPacket(this.id, packet.data);
      for (UUID member : channel.members) {
        User listener = users.get(member);
        if (listener != this && listener.visible.contains(this.id)) {
          send(listener, audio);
        }
      }
    }

    /**
     * Anyone may report; the rest is for admins only.
     */
    @Override
    public void handleModerate(ModeratePacket packet) {
      // Only REPORT is allowed to non-staff users; every other action from them is dropped without
      // an answer.
      if (packet.action != ModeratePacket.Action.REPORT && !this.isAdmin()) {
        return;
      }
      long now = System.currentTimeMillis();
      // The target's record is created even if the target never signed in.
      JsonObject record = record(packet.target);
      JsonObject entry = new JsonObject();
      switch (packet.action) {
        case MUTE -> {
          entry.addProperty("time_start", now);
          // The end is now plus the packet's duration, on the same millisecond clock that isMuted
          // compares with.
          entry.addProperty("time_end", now + packet.duration);
          entry.addProperty("reason", packet.text);
          entry.addProperty("muted_by_name", this.name);
          record.getAsJsonArray("mutes").add(entry);
        }
        case UNMUTE -> {
          for (var mute : record.getAsJsonArray("mutes")) {
            JsonObject object = mute.getAsJsonObject();
            // Only mutes still running are ended. Past ones keep their original end.
            if (object.get("time_end").getAsLong() > now) {
              object.addProperty("time_end", now);
              object.addProperty("unmuted_by_name", this.name);
            }
          }
        }
        case REPORT -> {
          entry.addProperty("id", nextRecordId++);
          entry.addProperty("reason", packet.text);
          entry.addProperty("reported_by", this.name);
          entry.addProperty("reported_at", now);
          entry.addProperty("server_address", this.serverAddress);
          record.getAsJsonArray("reports").add(entry);
        }
        // A warning is sent only to a signed-in target, leaves the record unchanged, and returns
        // before the meta broadcast.
        case WARN -> {
          User target = users.get(packet.target);
          if (target != null) {
            send(target, new WarnPacket(packet.text));
          }
          return;
        }
        case ADD_NOTE -> {
          entry.addProperty("id", nextRecordId++);
          entry.addProperty("note", packet.text);
          entry.addProperty("created_by_name", this.name);
          entry.addProperty("updated_at", now);
          record.getAsJsonArray("notes").add(entry);
        }
        case UPDATE_NOTE -> {
          // The index comes from the client. One out of range throws, and that ends the sender's
          // connection.
          JsonObject note = record.getAsJsonArray("notes").get(packet.index).getAsJsonObject();
          note.addProperty("note", packet.text);
          note.addProperty("updated_at", now);
        }
        case REMOVE_NOTE -> record.getAsJsonArray("notes").remove(packet.index);
      }
      // Every other action broadcasts the target's new meta to all signed-in users.
      metaChanged(packet.target);
    }

    @Override
    public void handleChannelRequest(ChannelRequestPacket packet) {
      // A missing or unknown channel id gives null. UPDATE, DELETE and MOVE then ignore the
      // request.
      Channel channel = packet.channelId == null ? null : channels.get(packet.channelId);
      switch (packet.action) {
        // Both mark the user as subscribed and resend the full channel list.
        case SUBSCRIBE, RESET -> {
          this.subscribed = true;
          sendChannels(this);
        }
        case CREATE -> {
          // The client's properties are used as sent, except that the server sets the owner and
          // creation time. The SHOW goes out before the move, so subscribers know the channel
          // before the SWITCH names it.
          ChannelProperties properties = packet.properties;
          properties.setOwner(this.id);
          properties.setCreationTime(System.currentTimeMillis());
          Channel created = new Channel(UUID.randomUUID(), properties);
          channels.put(created.id, created);
          toSubscribed(new ChannelPacket(ChannelPacket.Action.SHOW, created.id, shown(created)));
          VoiceServer.this.move(this.id, created);
        }
        case UPDATE -> {
          if (channel == null || !this.mayManage(channel)) {
            return;
          }
          ChannelProperties properties = packet.properties;
          // a password left untouched on the client comes back as the flag alone
          if (properties.hasPassword() && properties.getPasswordHash() == null) {
            properties.setPasswordHash(channel.properties.getPasswordHash());
          }
          // The creation time always stays the server's own.
          properties.setCreationTime(channel.properties.getCreationTime());
          channel.properties = properties;
          toSubscribed(new ChannelPacket(ChannelPacket.Action.UPDATE, channel.id, shown(channel)));
        }
        case DELETE -> {
          if (channel == null || !this.mayManage(channel)) {
            return;
          }
          // Iterates a copy because move() changes this set. Members go to the lobby before the
          // channel is removed, so every SWITCH names a channel that still exists.
          for (UUID member : List.copyOf(channel.members)) {
            VoiceServer.this.move(member, channels.get(LOBBY));
          }
          channels.remove(channel.id);
          toSubscribed(new ChannelPacket(ChannelPacket.Action.HIDE, channel.id, null));
        }
        case MOVE -> this.requestMove(packet.userId, channel, packet.text);
      }
    }

    /**
     * A user moves itself, with the password unless it owns the channel or is an admin; the owner
     * of the user's channel moves it to the lobby (kick); an admin moves anyone anywhere.
     */
    private void requestMove(UUID userId, Channel target, String password) {
      // Requests for unknown channels or for users not signed in are ignored.
      if (target == null || !users.containsKey(userId)) {
        return;
      }
      boolean self = userId.equals(this.id);
      // Ban and password checks apply only when a user other than staff or the channel's owner
      // moves itself: first the ban, then the password hash.
      if (self && !this.isAdmin() && !this.id.equals(target.properties.getOwner())) {
        if (target.properties.isBanned(userId)) {
          send(this, new ChannelAlertPacket("banned", List.of(target.properties.getName())));
          return;
        }
        String hash = target.properties.getPasswordHash();
        if (hash != null && (password == null || !hash.equals(ChannelProperties.hashPassword(password)))) {
          send(this, new ChannelAlertPacket("wrongPassword", List.of(target.properties.getName())));
          return;
        }
      }
      // A kick moves someone into the lobby and needs the right to manage the channel that user is
      // in now.
      boolean kick = target.id.equals(LOBBY) && this.mayManage(channelOf(userId));
      // Any other case does nothing, for example an owner trying to move another user into a
      // channel other than the lobby.
      if (self || kick || this.isAdmin()) {
        VoiceServer.this.move(userId, target);
      }
    }

    @Override
    public void handleUserProperties(UserPropertiesPacket packet) {
      // Only the keys sent are merged into the stored properties. Subscribers receive just the
      // changed ones.
      for (Map.Entry<UserProperties.Key, Object> entry : packet.properties.entrySet()) {
        this.properties.setProperty(entry.getKey(), entry.getValue());
      }
      toSubscribed(new ChannelUserPacket(ChannelUserPacket.Action.UPDATE, this.id, null,
          channelOf(this.id).id, packet.properties));
    }
  }
}
