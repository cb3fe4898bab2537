/*
 * Keeps the client's local copy of voice-chat channels and their users in step with messages from
 * the server, and reports the client's own mute and device state back to it. The on* handlers
 * apply show, update, hide and reset messages to a DefaultChannelIndex, fire matching events and
 * play sounds. When most of these handlers meet a channel or user the index does not hold, they
 * ask the server for a full channel reset instead of patching the gap. Outgoing messages need a
 * transmitter, which exists only while the connector is connected and authenticated.
 * Authentication and disconnect events clear the index and the subscription and put the client
 * back in the lobby channel.
 */
package net.draravo.addons.voicechat.core.channel;

import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelIndex;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.event.VoiceChatAuthenticatedEvent;
import net.draravo.addons.voicechat.api.event.VoiceChatDisconnectEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelHideEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelResetEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelShowEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelUpdateEvent;
import net.draravo.addons.voicechat.api.event.channel.ClientChannelSwitchEvent;
import net.draravo.addons.voicechat.api.event.channel.ClientPropertiesUpdateEvent;
import net.draravo.addons.voicechat.api.event.channel.UserHideEvent;
import net.draravo.addons.voicechat.api.event.channel.UserShowEvent;
import net.draravo.addons.voicechat.api.event.channel.UserUpdateEvent;
import net.draravo.addons.voicechat.api.event.device.DeviceStateChangedEvent;
import net.draravo.addons.voicechat.api.event.task.AudioTaskStateChangedEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.AbstractChannel;
import net.draravo.addons.voicechat.core.channel.channel.CustomChannel;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.channel.channel.user.DefaultChannelUser;
import net.draravo.addons.voicechat.core.util.VoiceChatSounds;
import net.draravo.api.Laby;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.resources.sound.MinecraftSounds;
import net.draravo.api.client.session.Session;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.labymod.user.UserUpdateDataEvent;
import net.draravo.api.models.Implements;
import net.draravo.api.util.Debounce;
import net.draravo.api.util.logging.Logging;
import net.draravo.api.util.time.TimeUtil;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.UserProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
@Implements(value = ChannelController.class)
public class DefaultChannelController implements ChannelController {

  @NotNull
  private final DefaultChannelIndex index = new DefaultChannelIndex();
  private final Logging logging = Logging.getLogger();
  @NotNull
  private UUID currentChannelId = LobbyChannel.ID;
  private boolean inputMuted;
  private boolean outputMuted;
  /**
   * Set by subscribe() and cleared on authentication or disconnect; sendClientProperties sends
   * nothing while it is false.
   */
  private boolean subscribed;

  /**
   * Last value seen by checkForProximityChange; it starts true, so a first check that finds no
   * proximity already counts as a change.
   */
  private boolean prevIsProximity = true;
  /**
   * Time of the last onChannelReset, read by playSound; it starts at 0, so sounds are not blocked
   * before the first reset.
   */
  private long timeLastReset;

  public DefaultChannelController() {
    Laby.labyAPI().eventBus().registerListener(this);
  }

  public void onChannelShow(UUID channelId, ChannelProperties properties) {
    try {
      // The lobby ID gets a LobbyChannel and any other ID a CustomChannel; properties are applied
      // before the channel enters the index, so ChannelShowEvent listeners see it filled in.
      AbstractChannel channel = channelId.equals(LobbyChannel.ID) ? new LobbyChannel() : new CustomChannel(channelId);
      channel.update(properties);

      this.index.addChannel(channel);
      Laby.fireEvent(new ChannelShowEvent(channel));
    } catch (Throwable t) {
      this.requestChannelReset(true, "Can't show channel with id " + channelId + " because of an error: "
          + t.getMessage());
    }
  }

  public void onChannelUpdate(UUID channelId, ChannelProperties properties) {
    // An update for a channel the index lacks means local state has drifted from the server, so a
    // reset is requested and nothing is applied.
    AbstractChannel channel = (AbstractChannel) this.index().getChannelByChannelId(channelId);
    if (channel == null) {
      this.requestChannelReset(true, "Can't update channel with id " + channelId
          + " because it doesn't exist");
      return;
    }

    channel.update(properties);
    Laby.fireEvent(new ChannelUpdateEvent(channel));

    // The updated properties may have changed the proximity mode
    this.checkForProximityChange();
  }

  public void onChannelHide(UUID channelId) {
    try {
      // The index throws IllegalArgumentException for an unknown ID; the catch below turns that
      // into a reset request.
      this.index.removeChannelByChannelId(channelId);
      Laby.fireEvent(new ChannelHideEvent(channelId));
    } catch (Throwable t) {
      this.requestChannelReset(true, "Can't hide channel with id " + channelId
          + " because of an error: " + t.getMessage());
    }
  }

  public void onChannelReset() {
    this.logging.info("Resetting channel index");
    // The reset time is stored before clearing, so sounds from the user-show messages that follow
    // are muted by playSound.
    this.timeLastReset = TimeUtil.getCurrentTimeMillis();
    this.index.clear();
    Laby.fireEvent(new ChannelResetEvent());
  }

  public void onUserShow(UUID userId, UUID channelId, UserProperties properties) {
    AbstractChannel channel = (AbstractChannel) this.index().getChannelByChannelId(channelId);
    if (channel == null) {
      this.requestChannelReset(true,
          "Can't add user with id " + userId + " to channel with id " + channelId
              + " because it doesn't exist");
      return;
    }

    DefaultChannelUser user = new DefaultChannelUser(userId, properties);

    // Showing the client itself means it moved: the current channel is updated, with the exit
    // sound when it lands in the lobby and the switch sound otherwise, and no sound if it was
    // already there. Other users trigger the join sound only when they join the client's channel
    // and that channel has sounds.
    if (user.isClient()) {
      if (!this.currentChannelId.equals(channelId)) {
        this.currentChannelId = channelId;

        this.playSound(channel instanceof LobbyChannel ? VoiceChatSounds.SOUND_CHANNEL_EXIT : VoiceChatSounds.SOUND_CHANNEL_SWITCH);
      }
    } else {
      if (this.isClientInChannel(channel) && channel.hasSounds()) {
        this.playSound(VoiceChatSounds.SOUND_CHANNEL_JOIN);
      }
    }

    // If adding throws, a reset is requested, but the currentChannelId change and the sound above
    // stay as they are.
    try {
      this.index.addUserToChannel(channel, user);
      Laby.fireEvent(new UserShowEvent(user, channel));
    } catch (IllegalArgumentException exception) {
      this.requestChannelReset(true, "Can't add user with id " + userId + " to channel "
          + channel.getName() + " because of an error: " + exception.getMessage());
    }
  }

  /**
   * A switch is a hide from the old channel followed by a show in the new one. The hide drops the
   * user's index mapping before the show writes the new one. If the hide fails, it requests a
   * reset and the show still runs.
   */
  public void onUserSwitchChannel(UUID userId, UUID prevChannelId, UUID newChannelId, UserProperties properties) {
    this.onUserHide(userId, prevChannelId);
    this.onUserShow(userId, newChannelId, properties);

    if (userId.equals(VoiceChatAddon.getSessionId())) {
      Laby.fireEvent(new ClientChannelSwitchEvent(prevChannelId, newChannelId));

      // Check manually whether the voice routing mode has changed with the new channel
      this.checkForProximityChange();
    }
  }

  /**
   * Unlike the other handlers, an unknown user or channel is ignored here without a reset request.
   * Properties are merged key by key, so keys missing from the update keep their old values.
   */
  public void onChannelUserUpdateProperties(UUID userId, UserProperties properties) {
    AbstractChannel channel = (AbstractChannel) this.index().getChannelByUserId(userId);
    if (channel == null) {
      return;
    }

    ChannelUser user = channel.users().getById(userId);
    if (user == null) {
      return;
    }

    for (Map.Entry<UserProperties.Key, Object> property : properties.entrySet()) {
      user.properties().setProperty(property.getKey(), property.getValue());
    }

    Laby.fireEvent(new UserUpdateEvent(user));
  }

  public void onUserHide(UUID userId, UUID channelId) {
    AbstractChannel channel = (AbstractChannel) this.index().getChannelByChannelId(channelId);
    if (channel == null) {
      Channel actualChannel = this.index().getChannelByUserId(userId);
      // The message names the channel the index actually holds the user in, to show how local
      // state has drifted.
      this.requestChannelReset(true, "Can't remove user with id " + userId + " from channel with id "
          + channelId + " because the channel doesn't exist (actual channel: "
          + (actualChannel != null ? "'" + actualChannel.getName() + "'" : "null") + ")");

      return;
    }

    ChannelUser user = channel.users().getById(userId);
    if (user == null) {
      Channel actualChannel = this.index().getChannelByUserId(userId);
      this.requestChannelReset(true, "Can't remove user with id " + userId + " from channel "
          + channel.getName() + " because the user doesn't exist in this channel"
          + " (user is in channel: "
          + (actualChannel != null ? "'" + actualChannel.getName() + "'" : "null") + ")");
      return;
    }

    // The leave sound plays only for other users leaving the client's own channel when that
    // channel has sounds; the client's own departure is silent.
    if (!this.isClient(userId) && this.isClientInChannel(channel) && channel.hasSounds()) {
      this.playSound(VoiceChatSounds.SOUND_CHANNEL_LEAVE);
    }

    try {
      // The index throws if its user-to-channel mapping disagrees with this channel ID.
      this.index.removeUserFromChannel(channel.getId(), user.getId());
      Laby.fireEvent(new UserHideEvent(user.getId(), channel));
    } catch (IllegalArgumentException exception) {
      this.requestChannelReset(true, "Can't remove user with id " + userId + " from channel "
          + channel.getName() + " because of an error: " + exception.getMessage());
    }
  }

  /**
   * Acts only when isInProximity() flips: it stores the new value and calls shutdownAllStreams on
   * the audio stream registry. It runs after channel updates and after the client switches
   * channel.
   */
  private void checkForProximityChange() {
    boolean isProximity = this.isInProximity();
    if (this.prevIsProximity != isProximity) {
      this.prevIsProximity = isProximity;
      VoiceChatAddon.INSTANCE.referenceStorage().audioStreamRegistry().shutdownAllStreams();
    }
  }

  @Override
  public void sendClientProperties() {
    // Nothing is sent unless the client is connected, authenticated and subscribed. The disabled
    // flags are the inverse of whether each device is running.
    VoiceTransmitter transmitter = this.getTransmitter();
    if (transmitter == null || !this.hasSubscribed()) {
      return;
    }

    DeviceController devices = VoiceChatAddon.INSTANCE.referenceStorage().deviceController();

    UserProperties properties = new UserProperties();
    properties.setInputMuted(this.inputMuted);
    properties.setOutputMuted(this.outputMuted);
    properties.setInputDisabled(!devices.isInputDeviceRunning());
    properties.setOutputDisabled(!devices.isOutputDeviceRunning());

    // The send goes through Debounce under a fixed key with 101 ms, while the event below fires at
    // once on every call; the lambda holds this call's properties object.
    Debounce.of("sendVoiceChatClientProperties", 101, () -> transmitter.sendUpdateProperties(properties));

    Laby.fireEvent(new ClientPropertiesUpdateEvent(properties));
  }

  @Override
  public void subscribe() {
    VoiceTransmitter transmitter = this.getTransmitter();
    // The flag is set before sending, and it blocks repeat subscriptions until an authentication
    // or disconnect event clears it.
    if (transmitter == null || this.subscribed) {
      return;
    }

    this.subscribed = true;

    transmitter.sendSubscribeChannels();
  }

  public void requestChannelReset(boolean critical, String reason) {
    VoiceTransmitter transmitter = this.getTransmitter();
    if (transmitter == null) {
      return;
    }

    // Every caller shares the key "requestChannelReset" with 1000 ms, and logging sits inside the
    // lambda, so a reason is logged only when Debounce runs that lambda.
    Debounce.of("requestChannelReset", 1_000, () -> {
      this.logging.error("Requesting channel reset: " + reason);
      transmitter.sendRequestChannelReset(critical, reason);
    });
  }

  /**
   * Both connection handlers restore the same starting state. Mute flags, prevIsProximity and
   * timeLastReset are kept.
   */
  @Subscribe(-127)
  public void onVoiceChatAuthenticated(VoiceChatAuthenticatedEvent event) {
    this.subscribed = false;
    this.currentChannelId = LobbyChannel.ID;
    this.index.clear();
  }

  @Subscribe(-127)
  public void onVoiceChatDisconnect(VoiceChatDisconnectEvent event) {
    this.subscribed = false;
    this.currentChannelId = LobbyChannel.ID;
    this.index.clear();
  }

  @Subscribe
  public void onDeviceStateChanged(DeviceStateChangedEvent event) {
    // Device or audio task changes can alter the disabled flags, so the properties are sent again.
    this.sendClientProperties();
  }

  @Subscribe
  public void onAudioTaskStateChanged(AudioTaskStateChangedEvent event) {
    this.sendClientProperties();
  }

  @Subscribe
  public void onUserUpdateData(UserUpdateDataEvent event) {
    // A platform user-data change for a user held in the index marks that channel's user list
    // dirty; users not in any channel are ignored.
    Channel channel = this.index.getChannelByUserId(event.gameUser().getUniqueId());
    if (channel == null) {
      return;
    }

    channel.users().setDirty();
  }

  @Override
  @Nullable
  public ChannelUser getClientChannelUser() {
    // Returns null when there is no session or when getCurrentChannel yields null.
    Session session = this.getSession();
    if (session == null) {
      return null;
    }

    UUID userId = session.getUniqueId();
    Channel channel = this.getCurrentChannel();
    return channel == null ? null : channel.users().getById(userId);
  }

  @Override
  public boolean isInputMuted() {
    return this.inputMuted;
  }

  @Override
  public boolean isOutputMuted() {
    return this.outputMuted;
  }

  @Override
  public void setInputMuted(boolean inputMuted) {
    // The flag is stored before sending, so the properties carry the new value. The mute sound
    // uses pitch 1 when muting and 2 when unmuting, and plays directly, so playSound's post-reset
    // block does not apply.
    this.inputMuted = inputMuted;

    this.sendClientProperties();

    Laby.labyAPI().minecraft().sounds().playSound(
        VoiceChatSounds.SOUND_CHANNEL_MUTE, 1,
        inputMuted ? 1 : 2
    );
  }

  @Override
  public void setOutputMuted(boolean outputMuted) {
    this.outputMuted = outputMuted;
    this.sendClientProperties();

    Laby.labyAPI().minecraft().sounds().playSound(
        VoiceChatSounds.SOUND_CHANNEL_MUTE, 1,
        outputMuted ? 1 : 2
    );
  }

  @Override
  @NotNull
  public UUID getCurrentChannelId() {
    return this.currentChannelId;
  }

  @Nullable
  private VoiceTransmitter getTransmitter() {
    VoiceConnector connector = VoiceChatAddon.INSTANCE.referenceStorage().voiceConnector();
    // Returns null unless the connector is both connected and authenticated; every caller treats
    // null as "do nothing".
    return connector.isConnected() && connector.isAuthenticated() ? connector.transmitter() : null;
  }

  @Nullable
  private Session getSession() {
    return VoiceChatAddon.INSTANCE.referenceStorage().voiceConnector().getSession();
  }

  @Override
  public boolean hasSubscribed() {
    return this.subscribed;
  }

  @Override
  @NotNull
  public ChannelIndex index() {
    return this.index;
  }

  private boolean isClient(UUID userId) {
    Session session = this.getSession();
    // False when there is no session.
    return session != null && userId.equals(session.getUniqueId());
  }

  private boolean isClientInChannel(Channel channel) {
    return this.getCurrentChannelId().equals(channel.getId());
  }

  private boolean isDefaultChannel(UUID channelId) {
    return channelId.equals(LobbyChannel.ID);
  }

  private void playSound(ResourceLocation resourceLocation) {
    // Blocks sounds for 1000 ms after a reset: with a reset at 10_000 ms, a call at 10_400 gives
    // 400 < 1000 and stays silent, while a call at 11_000 plays at volume 0.5 and pitch 1.
    long timePassedSinceLastReset = TimeUtil.getCurrentTimeMillis() - this.timeLastReset;
    if (timePassedSinceLastReset < 1_000) { // stop sound spam on channel reset
      return;
    }

    MinecraftSounds soundManager = Laby.labyAPI().minecraft().sounds();
    soundManager.playSound(resourceLocation, 0.5F, 1.0F);
  }

}
