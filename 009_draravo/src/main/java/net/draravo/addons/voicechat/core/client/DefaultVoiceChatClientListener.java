/*
 * Receives voice-client callbacks and turns them into client state and feedback. Authentication
 * and disconnection set the authenticated flag, manage the VoiceUserRegistry and fire events.
 * Discovery, meta and disappearance callbacks update single users, and audio packets are split and
 * fed to the AudioStreamRegistry. Warnings and channel alerts are shown in chat, as a title or as
 * a notification. Channel and channel-user callbacks are forwarded unchanged to
 * DefaultChannelController, and the connector and stream registry are fetched from the reference
 * storage on first use.
 */
package net.draravo.addons.voicechat.core.client;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceChatClientListener;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.addons.voicechat.api.event.VoiceChatAuthenticatedEvent;
import net.draravo.addons.voicechat.api.event.VoiceChatDisconnectEvent;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserVisibilityChangedEvent;
import net.draravo.addons.voicechat.core.channel.DefaultChannelController;
import net.draravo.addons.voicechat.core.client.user.DefaultVoiceUser;
import net.draravo.addons.voicechat.core.util.VoiceChatSounds;
import net.draravo.api.Laby;
import net.draravo.api.client.chat.ChatExecutor;
import net.draravo.api.client.chat.Title;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.client.session.Session;
import net.draravo.api.models.Implements;
import net.draravo.api.notification.Notification;
import net.draravo.api.util.logging.Logging;
import net.draravo.voice.protocol.type.DisconnectType;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

@Singleton
@Implements(VoiceChatClientListener.class)
public class DefaultVoiceChatClientListener implements VoiceChatClientListener {

  private static final boolean DEBUG = false;

  private final VoiceChat voiceChat;
  private final VoiceUserRegistry voiceUserRegistry;
  private final DefaultChannelController channelController;
  private final Logging logging;

  /**
   * DefaultVoiceConnector is constructed with this listener, so the connector is fetched on first
   * use instead of being injected.
   */
  private VoiceConnector connector;
  private AudioStreamRegistry streamRegistry;
  /**
   * Null until the first disconnect; after that it holds the latest type name and reason.
   */
  private String lastDisconnectMessage;
  private boolean authenticated;

  @Inject
  public DefaultVoiceChatClientListener(
      VoiceChat voiceChat,
      VoiceUserRegistry voiceUserRegistry,
      ChannelController controller) {
    this.voiceChat = voiceChat;
    this.voiceUserRegistry = voiceUserRegistry;
    // The forwarding methods are called on the concrete DefaultChannelController, so any other
    // ChannelController implementation makes this cast throw ClassCastException.
    this.channelController = (DefaultChannelController) controller;
    this.logging = Logging.create("VoiceChat");
  }

  @Override
  public void onAuthenticated(boolean isStaff) {
    if (this.connector == null) {
      this.connector = this.voiceChat.referenceStorage().voiceConnector();
    }

    // The connector must already have a session from switchSession; otherwise this throws before
    // the authenticated flag is set.
    Session session = this.connector.getSession();
    if (session == null) {
      throw new IllegalStateException("Session is null");
    }
    this.voiceUserRegistry.getOrCreate(session.getUniqueId());

    // The flag is set before the event fires, so VoiceChatAuthenticatedEvent handlers already see
    // isAuthenticated as true. When the client is on a server, that server's address is sent with
    // sendNetworkSwitch; with no server data nothing is sent.
    this.authenticated = true;
    ServerData serverData = Laby.references().serverController().getCurrentServerData();
    if (serverData != null) {
      this.connector.transmitter().sendNetworkSwitch(serverData.address());
    }
    Laby.fireEvent(new VoiceChatAuthenticatedEvent(session, isStaff));
  }

  @Override
  public void onDisconnected(DisconnectType type, String reason) {
    // Stored as the enum name, a colon and the reason, for getLastDisconnectMessage. The registry
    // is purged before the disconnect event is fired.
    this.lastDisconnectMessage = type.name() + ": " + reason;
    this.logging.info(type + ": " + reason);
    this.authenticated = false;
    this.voiceUserRegistry.purge();
    Laby.fireEvent(new VoiceChatDisconnectEvent(type, reason));
  }

  @Override
  public void onPlayerDiscovered(UUID uniqueId, JsonObject meta) {
    // Because getOrCreate is used, a discovery for an unknown id registers that user.
    DefaultVoiceUser user = (DefaultVoiceUser) this.voiceUserRegistry.getOrCreate(uniqueId);

    try {
      // The communicating flag is set before the meta is applied. If updateMeta throws, the user
      // stays communicating but no visibility event fires, and the failure is only logged with the
      // raw meta.
      user.setCommunicating(true);
      user.updateMeta(meta);

      Laby.fireEvent(new VoiceUserVisibilityChangedEvent(user, true));
    } catch (Exception e) {
      this.logging.error("Failed to update meta for " + uniqueId + ": " + meta.toString(), e);
    }
  }

  @Override
  public void onUpdateMeta(UUID uniqueId, JsonObject meta) {
    DefaultVoiceUser user = (DefaultVoiceUser) this.voiceUserRegistry.getOrCreate(uniqueId);

    try {
      user.updateMeta(meta);
    } catch (Exception e) {
      this.logging.error("Failed to update meta for " + uniqueId + ": " + meta.toString(), e);
    }
  }

  @Override
  public void onPlayerDisappeared(UUID uniqueId) {
    // Uses get rather than getOrCreate, so a disappearance for an unknown id changes nothing and
    // fires no event.
    VoiceUser voiceUser = this.voiceUserRegistry.get(uniqueId);
    if (voiceUser != null) {
      voiceUser.setCommunicating(false);

      Laby.fireEvent(new VoiceUserVisibilityChangedEvent(voiceUser, false));
    }
  }

  @Override
  public void onAudioReceived(UUID uniqueId, byte[] data) {
    // Incoming audio is dropped while the microphone test runs, and also for unknown or
    // client-muted users.
    if (this.voiceChat.isTestingMicrophone()) {
      return;
    }

    DefaultVoiceUser user = (DefaultVoiceUser) this.voiceUserRegistry.get(uniqueId);
    if (user == null || user.isMutedForClient()) {
      return;
    }

    // The packet must start with an 8-byte segment number, read big-endian as ByteBuffer does by
    // default; the rest is encoded audio. A 108-byte packet therefore yields 100 bytes of payload.
    ByteBuffer buffer = ByteBuffer.wrap(data);
    long segmentNumber = buffer.getLong();

    byte[] encodedData = new byte[buffer.remaining()];
    buffer.get(encodedData);
    if (this.streamRegistry == null) {
      this.streamRegistry = this.voiceChat.referenceStorage().audioStreamRegistry();
    }
    // A failed submit is logged for that user and does not propagate back to the voice client.
    try {
      this.streamRegistry.submit(uniqueId, encodedData, segmentNumber);
    } catch (Exception e) {
      this.logging.error("Failed to submit audio data for " + uniqueId, e);
    }
  }

  @Override
  public void onWarn(String reason) {
    ChatExecutor executor = Laby.labyAPI().minecraft().chatExecutor();

    Component warnMessage;
    // A null or empty reason gives the generic red warning; otherwise MuteTemplate prettifies the
    // reason and it is inserted in yellow.
    if (reason == null || reason.isEmpty()) {
      warnMessage = Component.translatable("voicechat.commands.warn.receive").color(NamedTextColor.RED);
    } else {
      warnMessage = Component.translatable("voicechat.commands.warn.receiveReason")
          .argument(Component.text(MuteTemplate.prettify(reason), NamedTextColor.YELLOW))
              .color(NamedTextColor.RED);
    }

    executor.displayClientMessage(warnMessage);
    // Besides the chat line, a title is shown with an empty main line and a red subtitle.
    executor.showTitle(new Title(
        Component.empty(),
        Component.translatable("voicechat.commands.warn.receiveTitle")
            .color(NamedTextColor.RED),
        10, 100, 10
    ));
  }

  @Override
  public void onChannelShow(UUID channelId, ChannelProperties properties) {
    this.channelController.onChannelShow(channelId, properties);
  }

  @Override
  public void onChannelUpdate(UUID channelId, ChannelProperties properties) {
    this.channelController.onChannelUpdate(channelId, properties);
  }

  @Override
  public void onChannelHide(UUID channelId) {
    this.channelController.onChannelHide(channelId);
  }

  @Override
  public void onChannelReset() {
    this.channelController.onChannelReset();
  }

  @Override
  public void onUserShow(UUID userId, UUID channelId, UserProperties properties) {
    this.channelController.onUserShow(userId, channelId, properties);
  }

  @Override
  public void onUserSwitchChannel(UUID userId, UUID prevChannelId, UUID newChannelId,
      UserProperties properties) {

    this.channelController.onUserSwitchChannel(userId, prevChannelId, newChannelId, properties);
  }

  @Override
  public void onChannelUserUpdateProperties(UUID userId, UserProperties properties) {
    this.channelController.onChannelUserUpdateProperties(userId, properties);
  }

  @Override
  public void onUserHide(UUID userId, UUID prevChannelId) {
    this.channelController.onUserHide(userId, prevChannelId);
  }

  @Override
  public void onChannelAlert(String messageId, List<String> arguments) {
    // Each alert argument becomes a plain text component, and messageId picks the translation key
    // suffix, so an id abc resolves to voicechat.activity.channels.alert.type.abc.
    Component[] components = arguments
        .stream().map(Component::text)
        .toArray(Component[]::new);

    Laby.labyAPI().notificationController().push(
        Notification.builder()
            .title(Component.translatable("voicechat.activity.channels.alert.title"))
            .text(Component.translatable("voicechat.activity.channels.alert.type." + messageId)
                .arguments(components))
            .build()
    );
    Laby.labyAPI().minecraft().sounds().playSound(VoiceChatSounds.SOUND_CHANNEL_ALERT, 0.5F, 1F);
  }

  @Override
  public String getLastDisconnectMessage() {
    return this.lastDisconnectMessage;
  }

  @Override
  public boolean isAuthenticated() {
    return this.authenticated;
  }
}
