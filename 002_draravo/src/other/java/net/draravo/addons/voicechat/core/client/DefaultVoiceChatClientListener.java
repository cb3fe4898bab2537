package net.draravo.addons.voicechat.core.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.AudioReader;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecOptions;
import net.draravo.addons.voicechat.api.audio.opus.OpusCodecService;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.core.client.audio.AudioConfiguration;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.addons.voicechat.core.client.user.VoiceUserCache;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.client.chat.ChatExecutor;
import net.draravo.api.client.chat.Title;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.event.EventBus;
import net.draravo.api.models.Implements;
import net.draravo.api.util.logging.Logging;
import net.draravo.voice.client.config.VoiceClientConfiguration;
import net.draravo.voice.protocol.type.DisconnectType;

/**
 * Receives the callbacks of the voice client. The connector, device controller and user cache are
 * fetched lazily from the reference storage instead of being injected.
 */
@Singleton
@Implements(VoiceChatClientListener.class)
public class DefaultVoiceChatClientListener implements VoiceChatClientListener {

  private static final Gson GSON = new Gson();

  private VoiceConnector connector;
  private final VoiceChat voiceChat;

  private DeviceController deviceController;
  private VoiceUserCache userCache;
  private final EventBus eventBus;
  private final Logging logging;

  private final OpusCodecService opusService;

  private final VoiceUserRegistry voiceUserRegistry;
  private AudioReader audioReader;

  private String lastDisconnectMessage;
  private boolean authenticated;

  @Inject
  public DefaultVoiceChatClientListener(VoiceChat voiceChat,
      VoiceUserRegistry voiceUserRegistry, OpusCodecService opusService) {
    this.voiceChat = voiceChat;
    this.voiceUserRegistry = voiceUserRegistry;
    this.opusService = opusService;

    this.eventBus = Laby.labyAPI().eventBus();
    this.logging = Logging.create("VoiceChat");
  }

  /**
   * Called when the voice client has been authenticated successfully. Initializes the opus codec
   * with the server's audio configuration and resets the user cache.
   *
   * @param clientConfiguration The configuration of the connected server
   */
  @Override
  public void onAuthenticated(VoiceClientConfiguration clientConfiguration, boolean admin) {
    // Looked up on first authentication and reused for later connections.
    if (this.connector == null) {
      this.connector = this.voiceChat.referenceStorage().voiceConnector();
    }

    if (this.deviceController == null) {
      this.deviceController = this.voiceChat.referenceStorage().deviceController();
    }

    if (this.userCache == null) {
      this.userCache = ((DefaultReferenceStorage) this.voiceChat.referenceStorage()).voiceUserCache();
    }

    // Make sure the own user exists in the registry
    this.voiceUserRegistry.getOrCreate(this.connector.session().getUniqueId());

    String jsonConfig = clientConfiguration.getJsonConfig();
    AudioConfiguration audioConfig = GSON.fromJson(jsonConfig, AudioConfiguration.class);

    OpusCodecOptions opusCodec = audioConfig.getOpusCodec();
    // The codec stays uninitialized if the server sent an incomplete audio configuration
    if (audioConfig.getAudioFormat() != null && opusCodec != null && opusCodec.getSampleRate() != 0) {
      this.opusService.initialize(opusCodec);
    }

    // The cache is cleared on every authentication, so entries from an earlier connection are not
    // carried over.
    this.userCache.reset();

    // Set last, so isAuthenticated only becomes true after codec setup and the cache reset.
    this.authenticated = true;
  }

  /**
   * Called when the voice client has been disconnected. Stores the disconnect message and resets
   * the authentication state.
   *
   * @param type The type of the disconnect
   * @param reason The reason given for the disconnect
   */
  @Override
  public void onDisconnected(DisconnectType type, String reason) {
    // Stored as "<TYPE>: <reason>". A null reason shows up as the text "null".
    this.lastDisconnectMessage = type.name() + ": " + reason;
    this.logging.info(type + ": " + reason);
    // DefaultVoiceConnector.isAuthenticated reads this flag, so the connector reports
    // unauthenticated from now on.
    this.authenticated = false;
  }

  /**
   * Caches the voice user of a discovered player and applies the received meta.
   *
   * @param uniqueId The {@link UUID} of the player
   * @param meta The meta of the player
   */
  @Override
  public void onPlayerDiscovered(UUID uniqueId, JsonObject meta) {
    // Discovery creates the user if it is missing. The cast requires the registry to hand out
    // DefaultVoiceUser instances.
    DefaultVoiceUser defaultUser = (DefaultVoiceUser) this.voiceUserRegistry.getOrCreate(uniqueId);

    // A failing meta update is logged and not rethrown, so one bad payload does not break the
    // callback.
    try {
      defaultUser.updateMeta(meta);
    } catch (Exception exception) {
      this.logging.error("Failed to update meta for " + uniqueId + ": " + meta.toString(), exception);
    }
  }

  /**
   * Sends the requested update for a peer to the respective voice user.
   *
   * @param uniqueId The {@link UUID} of the player to update
   * @param meta The meta to set on the peer
   */
  @Override
  public void onUpdateMeta(UUID uniqueId, JsonObject meta) {
    // Like discovery, a meta update for an unknown UUID creates the user first.
    DefaultVoiceUser defaultUser = (DefaultVoiceUser) this.voiceUserRegistry.getOrCreate(uniqueId);

    try {
      defaultUser.updateMeta(meta);
    } catch (Exception exception) {
      this.logging.error("Failed to update meta for " + uniqueId + ": " + meta.toString(), exception);
    }
  }

  /**
   * Removes the cached {@link DefaultVoiceUser} of a player from the {@link VoiceUserRegistry}.
   *
   * @param uniqueId The {@link UUID} of the player to remove
   */
  @Override
  public void onPlayerDisappeared(UUID uniqueId) {
    this.voiceUserRegistry.remove(uniqueId);
  }

  /**
   * Gets called when the client has received an audio packet from the server and passes it to the
   * {@link AudioReader}.
   *
   * @param uniqueId The {@link UUID} of the speaking player
   * @param audio The received audio bytes
   */
  @Override
  public void onAudioReceived(UUID uniqueId, byte[] audio) {
    // Resolved lazily on the first audio packet.
    if (this.audioReader == null) {
      this.audioReader = this.voiceChat.referenceStorage().audioReader();
    }

    // This uses get rather than getOrCreate, so audio never creates a user. Packets from unknown
    // players are dropped.
    DefaultVoiceUser voiceUser = (DefaultVoiceUser) this.voiceUserRegistry.get(uniqueId);
    if (voiceUser == null || voiceUser.isMutedForClient()) {
      // Skip audio of unknown users and users muted for this client
      return;
    }

    this.audioReader.read(uniqueId, audio);
  }

  @Override
  public void onWarn() {
    ChatExecutor chatExecutor = Laby.labyAPI().minecraft().chatExecutor();
    // Show the warning in chat and as a title
    chatExecutor.displayClientMessage(Component.translatable("voicechat.commands.warn.receive").color(NamedTextColor.RED));
    chatExecutor.showTitle(new Title(Component.empty(), Component.translatable("voicechat.commands.warn.receiveTitle").color(NamedTextColor.RED), 10, 100, 10));
  }

  @Override
  public String getLastDisconnectMessage() {
    return this.lastDisconnectMessage;
  }

  @Override
  public boolean isAuthenticated() {
    return authenticated;
  }
}
