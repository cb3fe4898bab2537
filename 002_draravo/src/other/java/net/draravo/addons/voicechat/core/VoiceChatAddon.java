/*
 * Entry point of the voice chat addon, implementing the public VoiceChat interface. load registers
 * only the session listener. enable pulls the shared services from the generated reference storage
 * and registers listeners, commands, name tags, a badge, an interaction entry, overlays and a hud
 * widget. state() reduces the configuration, game, session, connection, mute and device conditions
 * to one VoiceChatState by checking them in a fixed priority order. state() relies on the registry
 * and device fields that enable assigns, so it needs enable to have run first.
 */
package net.draravo.addons.voicechat.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.VoiceChatState;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.core.client.commands.VoiceFocusCommand;
import net.draravo.addons.voicechat.core.client.commands.VoiceMuteCommand;
import net.draravo.addons.voicechat.core.client.commands.VoiceReportCommand;
import net.draravo.addons.voicechat.core.client.commands.VoiceRulesCommand;
import net.draravo.addons.voicechat.core.client.commands.VoiceUnmuteCommand;
import net.draravo.addons.voicechat.core.client.commands.VoiceWarnCommand;
import net.draravo.addons.voicechat.core.client.listener.KeyListener;
import net.draravo.addons.voicechat.core.client.listener.NetworkListener;
import net.draravo.addons.voicechat.core.client.listener.SessionListener;
import net.draravo.addons.voicechat.core.client.listener.SettingListener;
import net.draravo.addons.voicechat.core.client.listener.TickListener;
import net.draravo.addons.voicechat.core.client.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.addons.voicechat.core.client.ui.badge.VoiceBadge;
import net.draravo.addons.voicechat.core.client.ui.hudwidget.VoiceChatHudWidget;
import net.draravo.addons.voicechat.core.client.ui.interaction.VoiceChatBulletPoint;
import net.draravo.addons.voicechat.core.client.ui.overlay.VoiceFocusOverlay;
import net.draravo.addons.voicechat.core.client.ui.overlay.VoiceStateOverlay;
import net.draravo.addons.voicechat.core.client.ui.tag.FocusedTag;
import net.draravo.addons.voicechat.core.client.ui.tag.ReportsTag;
import net.draravo.addons.voicechat.core.client.ui.tag.VoiceTag;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.command.CommandService;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.entity.player.badge.BadgeRegistry;
import net.draravo.api.client.entity.player.tag.PositionType;
import net.draravo.api.client.entity.player.tag.TagRegistry;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.session.Session;
import net.draravo.api.client.session.SessionAccessor;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.EventBus;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.gui.screen.ScreenOpenEvent;
import net.draravo.api.event.labymod.config.SettingUpdateEvent;
import net.draravo.api.models.Implements;
import net.draravo.api.models.addon.annotation.AddonMain;

@AddonMain
@Singleton
@Implements(VoiceChat.class)
public class VoiceChatAddon extends LabyAddon<DefaultVoiceChatConfiguration> implements VoiceChat {
  /**
   * Prefix attached to every command registered in enable: the word VoiceChat in blue, inside gray
   * square brackets.
   */
  public static final Component VOICE_CHAT_PREFIX = Component.text("[", NamedTextColor.GRAY).append(Component.text("VoiceChat", NamedTextColor.BLUE)).append(Component.text("]", NamedTextColor.GRAY));
  /**
   * Static handle assigned in the constructor, so it stays null until the injector has built this
   * singleton.
   */
  public static VoiceChatAddon INSTANCE;
  /**
   * A plain HashMap that getFocusedUsers returns directly, so every caller reads and changes this
   * same map without synchronization.
   */
  private final Map<UUID, String> focusedUsers;
  /**
   * Assigned only in enable; state() reads this field and deviceController, so neither may be used
   * before enable.
   */
  private VoiceUserRegistry voiceUserRegistry;
  private AudioStreamRegistry audioStreamRegistry;
  private DeviceController deviceController;
  /**
   * Set through setTestingMicrophone and cleared by onScreenOpen whenever any screen opens.
   */
  private boolean testingMicrophone;

  @Inject
  public VoiceChatAddon() {
    this.testingMicrophone = false;

    INSTANCE = this;
    this.focusedUsers = new HashMap<>();
  }

  /**
   * The configuration class of this addon.
   */
  @Override
  protected Class<DefaultVoiceChatConfiguration> configurationClass() {
    return DefaultVoiceChatConfiguration.class;
  }

  /**
   * Registers the session listener that keeps the voice connector's session up to date.
   */
  @Override
  protected void load() {
    EventBus eventBus = this.labyAPI().eventBus();
    // Registered in load, ahead of enable, so session changes reach the voice connector from the
    // start.
    eventBus.registerListener(new SessionListener(referenceStorage().voiceConnector(), this.labyAPI().minecraft().sessionAccessor()));
  }

  /**
   * Registers listeners, commands, tags, badges, overlays and the hud widget.
   */
  @Override
  protected void enable() {
    // We use the default implementation of these
    DefaultReferenceStorage references = this.referenceStorage();
    this.voiceUserRegistry = references.voiceUserRegistry();
    this.audioStreamRegistry = references.audioStreamRegistry();
    this.deviceController = references.deviceController();

    DeviceController deviceController = references.deviceController();
    AudioStreamRegistry audioStreamRegistry = references.audioStreamRegistry();

    VoiceConnector voiceConnector = references.voiceConnector();

    EventBus eventBus = this.labyAPI().eventBus();

    eventBus.registerListener(new SettingListener(this, deviceController));
    eventBus.registerListener(new NetworkListener(voiceConnector, deviceController, audioStreamRegistry));

    // Kept in a local so that the listener on the event bus and the one given to VoiceStateOverlay
    // below are the same instance.
    TickListener tickListener = new TickListener(deviceController, audioStreamRegistry, voiceConnector, references.voiceUserCache());
    eventBus.registerListener(tickListener);
    eventBus.registerListener(new KeyListener());

    this.registerSettingCategory();

    CommandService commandService = this.labyAPI().commandService();
    // Each command is given the shared chat prefix through the value returned by register.
    commandService.register(new VoiceMuteCommand(this, voiceConnector)).messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceUnmuteCommand(voiceConnector)).messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceFocusCommand(this)).messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceReportCommand(this, voiceConnector)).messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceRulesCommand()).messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceWarnCommand(this, voiceConnector)).messagePrefix(VOICE_CHAT_PREFIX);

    TagRegistry tagRegistry = this.labyAPI().tagRegistry();
    // The three tags sit right of, below and above the player name, each under its own string id.
    tagRegistry.register("VoiceTag", PositionType.RIGHT_TO_NAME, new VoiceTag(this, audioStreamRegistry, voiceUserRegistry));
    tagRegistry.register("VoiceReportsTag", PositionType.BELOW_NAME, new ReportsTag(this, voiceUserRegistry));
    tagRegistry.register("VoiceFocusedTag", PositionType.ABOVE_NAME, new FocusedTag(this));

    BadgeRegistry badgeRegistry = Laby.references().badgeRegistry();
    // The badge PositionType is a different type from the imported tag PositionType, so it is
    // written fully qualified.
    badgeRegistry.register("VoiceBadge", net.draravo.api.client.entity.player.badge.PositionType.RIGHT_TO_NAME, new VoiceBadge(this, voiceConnector, voiceUserRegistry, audioStreamRegistry));

    this.labyAPI().interactionMenuRegistry().register(new VoiceChatBulletPoint(this, voiceUserRegistry));

    this.labyAPI().ingameOverlay().registerActivity(new VoiceStateOverlay(this, this.labyAPI(), voiceUserRegistry, tickListener, references.voiceChatClientListener()));
    this.labyAPI().ingameOverlay().registerActivity(new VoiceFocusOverlay(this, this.labyAPI()));

    this.labyAPI().hudWidgetRegistry().register(new VoiceChatHudWidget(this, audioStreamRegistry));
  }

  /**
   * Whether the push-to-talk key is pressed by the player and all other requirements for the
   * push-to-talk key to work are fulfilled.
   *
   * @return whether the push-to-talk key is pressed
   */
  @Override
  public boolean isPushToTalkPressed() {
    DefaultVoiceChatConfiguration configuration = this.configuration();
    Minecraft minecraft = this.labyAPI().minecraft();

    // The enabled setting is checked first, so a disabled voice chat returns false even while the
    // microphone test is running.
    if (!configuration.enabled().get()) {
      return false;
    }

    // During a microphone test the key and mouse checks are skipped entirely.
    if (this.isTestingMicrophone()) {
      // Allow microphone testing even if game is paused
      // e.g. opened a gui
      return true;
    }

    if (!minecraft.isKeyPressed(configuration.pushToTalkKey().get())) {
      return false;
    }

    // A held key only counts while the mouse is locked; with the key down but the mouse unlocked
    // the result is false.
    return minecraft.isMouseLocked();
  }

  /**
   * Is true if the microphone test is enabled
   *
   * @return test mic state
   */
  @Override
  public boolean isTestingMicrophone() {
    return this.testingMicrophone;
  }

  public void setTestingMicrophone(boolean testingMicrophone) {
    this.testingMicrophone = testingMicrophone;
  }

  public boolean hasAcceptedRules() {
    // Rules count as accepted when the stored acceptance time is at least the current rules
    // timestamp. For example, a stored 100 against a current 120 gives false, so newer rules need
    // to be accepted again.
    return this.configuration().timeRulesAccepted().get() >= VoiceChatRulesActivity.CURRENT_RULE_TIMESTAMP;
  }

  @Subscribe
  public void onScreenOpen(ScreenOpenEvent event) {
    // Opening any screen ends a running microphone test.
    this.setTestingMicrophone(false);
  }

  @Subscribe
  public void onSettingUpdate(SettingUpdateEvent event) {
    Setting setting = event.setting();
    String id = setting.getPath();
    // Prefix matching also catches setting paths that only begin with these ids; changes to any
    // other setting are ignored.
    if (!id.startsWith("settings.voicechat.useBackupServer") && !id.startsWith("settings.voicechat.useTestServer")) {
      return;
    }

    VoiceConnector connector = this.referenceStorage().voiceConnector();

    // Only an open connection is stopped here; this method starts no new connection.
    if (connector.isConnected()) {
      connector.disconnect();
    }
  }

  /**
   * Get the current state of the voice chat connection.
   *
   * @return the current state of the voice chat connection
   */
  @Override
  public VoiceChatState state() {
    // Each check returns at its first failure, so the order sets the priority. For example, a
    // client that is in game, has accepted the rules and is connected but not yet authenticated
    // gets AUTHENTICATING, even if it is also muted.
    if (!this.configuration().enabled().get()) {
      return VoiceChatState.DISABLED;
    }

    Minecraft minecraft = this.labyAPI().minecraft();
    if (!minecraft.isIngame()) {
      return VoiceChatState.NOT_INGAME;
    }

    if (!this.hasAcceptedRules()) {
      // Unaccepted rules only block while cached rules exist; with CACHED_RULES null the checks go
      // on to the connection state.
      if (VoiceChatRulesActivity.CACHED_RULES != null) {
        return VoiceChatState.RULES_NOT_ACCEPTED;
      }
    }

    if (!this.client().isConnected()) {
      return VoiceChatState.NOT_CONNECTED;
    }

    if (!this.client().isAuthenticated()) {
      return VoiceChatState.AUTHENTICATING;
    }

    SessionAccessor sessionAccessor = minecraft.sessionAccessor();
    if (sessionAccessor == null) {
      return VoiceChatState.WRONG_SESSION;
    }

    Session session = sessionAccessor.getSession();
    if (session == null) {
      return VoiceChatState.WRONG_SESSION;
    }

    UUID sessionUUID = session.getUniqueId();
    ClientPlayer clientPlayer = minecraft.getClientPlayer();
    // The session counts as wrong when there is no player in the world or the player's UUID
    // differs from the session's UUID.
    if (clientPlayer == null || !clientPlayer.getUniqueId().equals(sessionUUID)) {
      // The session does not belong to the player in the world
      return VoiceChatState.WRONG_SESSION;
    }

    // getOrCreate makes sure an entry for the own UUID exists. That UUID comes from the Laby API,
    // not from the session checked above.
    Mute mute = this.voiceUserRegistry.getOrCreate(this.labyAPI().getUniqueId()).getMute();
    if (mute.isActive()) {
      return VoiceChatState.MUTED;
    }

    // The input device is checked before the output device, so when both are stopped the result is
    // INPUT_DISABLED.
    if (!this.deviceController.isInputDeviceRunning()) {
      return VoiceChatState.INPUT_DISABLED;
    }

    if (!this.deviceController.isOutputDeviceRunning()) {
      return VoiceChatState.OUTPUT_DISABLED;
    }

    return VoiceChatState.READY;
  }

  @Override
  public VoiceConnector client() {
    // Looked up from the reference storage on every call rather than cached in a field.
    return this.referenceStorage().voiceConnector();
  }

  @Override
  public Map<UUID, String> getFocusedUsers() {
    return this.focusedUsers;
  }

  @Override
  public DefaultReferenceStorage referenceStorage() {
    // The cast requires the storage accessor to be the generated DefaultReferenceStorage; any
    // other type throws a ClassCastException.
    return (DefaultReferenceStorage) this.getReferenceStorageAccessor();
  }
}
