/*
 * Serves as the addon's entry point and holds the lifecycle hooks. It registers the listeners,
 * commands, name tags, badge, interaction entry, overlays and HUD widgets, and it caches the
 * controllers taken from the reference storage. The four controller fields and the tick listener
 * are assigned only in enable(). Because of that, isPushToTalkPressed, setTestingMicrophone,
 * clientVoiceState and getTickListener rely on enable() having run first. The object is also an
 * event listener whose handlers stop microphone tests, disconnect on shutdown and turn key presses
 * into opening the channel menu or toggling mutes. Static helpers reach the instance through
 * INSTANCE to resolve the session identity.
 */
package net.draravo.addons.voicechat.core;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.ClientVoiceState;
import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.user.VoiceUserRegistry;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.core.commands.VoiceFocusCommand;
import net.draravo.addons.voicechat.core.commands.VoiceMuteCommand;
import net.draravo.addons.voicechat.core.commands.VoiceReportCommand;
import net.draravo.addons.voicechat.core.commands.VoiceRulesCommand;
import net.draravo.addons.voicechat.core.commands.VoiceUnmuteCommand;
import net.draravo.addons.voicechat.core.commands.VoiceWarnCommand;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.listener.KeyListener;
import net.draravo.addons.voicechat.core.listener.NetworkListener;
import net.draravo.addons.voicechat.core.listener.SessionListener;
import net.draravo.addons.voicechat.core.listener.SettingListener;
import net.draravo.addons.voicechat.core.listener.TickListener;
import net.draravo.addons.voicechat.core.listener.VisiblePlayersListener;
import net.draravo.addons.voicechat.core.serverapi.VoiceChatServerApi;
import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.addons.voicechat.core.ui.activity.rules.VoiceChatRulesActivity;
import net.draravo.addons.voicechat.core.ui.badge.VoiceBadge;
import net.draravo.addons.voicechat.core.ui.hudwidget.VoiceChatHudWidget;
import net.draravo.addons.voicechat.core.ui.hudwidget.VoiceChatIndicatorHudWidget;
import net.draravo.addons.voicechat.core.ui.interaction.VoiceChatBulletPoint;
import net.draravo.addons.voicechat.core.ui.overlay.MenuVoiceButtonOverlay;
import net.draravo.addons.voicechat.core.ui.overlay.VoiceFocusOverlay;
import net.draravo.addons.voicechat.core.ui.tag.ChannelTag;
import net.draravo.addons.voicechat.core.ui.tag.FocusedTag;
import net.draravo.addons.voicechat.core.ui.tag.ReportsTag;
import net.draravo.addons.voicechat.core.ui.tag.VoiceTag;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.command.CommandService;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.TextComponent;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.client.entity.player.badge.BadgeRegistry;
import net.draravo.api.client.entity.player.tag.PositionType;
import net.draravo.api.client.entity.player.tag.TagRegistry;
import net.draravo.api.client.gui.hud.HudWidgetRegistry;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.NamedScreen;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.window.Window;
import net.draravo.api.client.session.Session;
import net.draravo.api.client.session.SessionAccessor;
import net.draravo.api.event.EventBus;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.gui.screen.ScreenOpenEvent;
import net.draravo.api.event.client.input.KeyEvent;
import net.draravo.api.event.client.lifecycle.ShutdownEvent;
import net.draravo.api.models.Implements;
import net.draravo.api.models.addon.annotation.AddonMain;

import org.jetbrains.annotations.NotNull;

@AddonMain
@Singleton
@Implements(VoiceChat.class)
public class VoiceChatAddon extends LabyAddon<DefaultVoiceChatConfiguration> implements VoiceChat {

  /**
   * Assigned in the constructor; getSessionId and getSessionName dereference it, so calling them
   * before the addon is constructed throws a NullPointerException.
   */
  public static VoiceChatAddon INSTANCE;

  /**
   * Builds "[" and "]" in gray around "VoiceChat" in blue; enable() attaches it as the message
   * prefix of each of the six voice commands.
   */
  public static final Component VOICE_CHAT_PREFIX =
      ((TextComponent) Component.text("[", NamedTextColor.GRAY)
          .append(Component.text("VoiceChat", NamedTextColor.BLUE)))
          .append(Component.text("]", NamedTextColor.GRAY));

  /**
   * These four fields stay null until enable() copies them out of the reference storage.
   */
  private VoiceUserRegistry voiceUserRegistry;
  private AudioStreamRegistry audioStreamRegistry;
  private DeviceController deviceController;
  private ChannelController channelController;

  private TickListener tickListener;
  /**
   * Changed only through setTestingMicrophone, which also restarts the local stream when the value
   * flips.
   */
  private boolean testingMicrophone = false;

  @Inject
  public VoiceChatAddon() {
    INSTANCE = this;
  }

  @Override
  protected void preConfigurationLoad() {
    // Only the settings listener is registered here; every other listener is registered in load()
    // or enable().
    this.labyAPI().eventBus().registerListener(new SettingListener());
  }

  @Override
  protected void load() {
    EventBus eventBus = this.labyAPI().eventBus();
    DefaultReferenceStorage references = this.referenceStorage();
    eventBus.registerListener(new SessionListener(references));
  }

  @Override
  protected void enable() {
    // The supplier is a lambda, so staff status is asked again each time the mod view's visibility
    // is checked rather than fixed once at enable time.
    this.configuration().modView()
        .visibilitySupplier(() -> this.client().isStaff());

    DefaultReferenceStorage references = this.referenceStorage();
    this.voiceUserRegistry = references.voiceUserRegistry();
    this.audioStreamRegistry = references.audioStreamRegistry();
    this.deviceController = references.deviceController();
    this.channelController = references.channelController();

    // This local reads the same storage entry as the field set just above, so the tags, badge and
    // HUD widget below receive that same registry.
    AudioStreamRegistry audioStreamRegistry = references.audioStreamRegistry();
    VoiceConnector voiceConnector = references.voiceConnector();

    // Listeners
    EventBus eventBus = this.labyAPI().eventBus();
    eventBus.registerListener(new NetworkListener(references));
    eventBus.registerListener(new KeyListener());
    eventBus.registerListener(new VoiceChatServerApi());
    eventBus.registerListener(new VisiblePlayersListener(references));
    // Kept in a field so getTickListener can hand out this exact instance.
    eventBus.registerListener(this.tickListener = new TickListener(references));

    // Settings
    this.registerSettingCategory();

    // Register voice chat commands
    CommandService commandService = this.labyAPI().commandService();

    // The mute, report and warn commands take the addon itself; the unmute, mute, report and warn
    // commands also take the connector, presumably to reach the voice server.
    commandService.register(new VoiceMuteCommand(this, voiceConnector))
        .messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceUnmuteCommand(voiceConnector))
        .messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceFocusCommand(this))
        .messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceReportCommand(this, voiceConnector))
        .messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceRulesCommand())
        .messagePrefix(VOICE_CHAT_PREFIX);
    commandService.register(new VoiceWarnCommand(this, voiceConnector))
        .messagePrefix(VOICE_CHAT_PREFIX);

    // Add voice tags
    TagRegistry tagRegistry = this.labyAPI().tagRegistry();

    // Tags sit at three positions: the voice tag right of the name, reports and channel below it,
    // and focus above it.
    tagRegistry.register("VoiceTag", PositionType.RIGHT_TO_NAME, new VoiceTag(this, audioStreamRegistry, voiceUserRegistry));
    tagRegistry.register("VoiceReportsTag", PositionType.BELOW_NAME, new ReportsTag(this, voiceUserRegistry));
    tagRegistry.register("VoiceChannelTag", PositionType.BELOW_NAME, new ChannelTag(this, voiceUserRegistry, channelController));
    tagRegistry.register("VoiceFocusedTag", PositionType.ABOVE_NAME, new FocusedTag(this));

    BadgeRegistry badgeRegistry = Laby.references().badgeRegistry();
    // The badge PositionType is written with its full package name because the tag PositionType is
    // already imported under the same simple name.
    badgeRegistry.register(
        "VoiceBadge",
        net.draravo.api.client.entity.player.badge.PositionType.RIGHT_TO_NAME,
        new VoiceBadge(this, voiceConnector, voiceUserRegistry, audioStreamRegistry)
    );

    // Add voice chat info to the interaction menus
    this.labyAPI().interactionMenuRegistry().register(
        new VoiceChatBulletPoint(this, voiceUserRegistry));

    // Add overlays
    this.labyAPI().ingameOverlay()
        .registerActivity(
            new VoiceFocusOverlay(this, this.referenceStorage().focusedUsers(), this.labyAPI()));
    // Unlike the other registrations, this overlay goes through the static Laby.references()
    // handler instead of labyAPI().
    Laby.references().screenOverlayHandler().registerOverlay(new MenuVoiceButtonOverlay(channelController));

    HudWidgetRegistry registry = this.labyAPI().hudWidgetRegistry();
    registry.register(new VoiceChatHudWidget(this, audioStreamRegistry));
    registry.register(new VoiceChatIndicatorHudWidget(this));
  }

  @Override
  protected Class<DefaultVoiceChatConfiguration> configurationClass() {
    return DefaultVoiceChatConfiguration.class;
  }

  @Override
  public boolean isPushToTalkPressed() {
    DefaultVoiceChatConfiguration configuration = this.configuration();
    Minecraft minecraft = this.labyAPI().minecraft();

    if (!configuration.enabled().get()) {
      return false;
    }

    if (!minecraft.isKeyPressed(configuration.pushToTalkKey().get())) {
      return false;
    }

    // Reached only when voice is enabled and the push-to-talk key is held; the screen is read only
    // for the last check below.
    LabyScreen currentScreen = Laby.labyAPI().minecraft().minecraftWindow().currentLabyScreen();

    // With the mouse locked, talking is always allowed. Outside proximity, any screen allows it.
    // In proximity with the mouse free, only the channel menu allows it, so holding the key in a
    // chest screen while in proximity returns false.
    return minecraft.isMouseLocked()
        || !this.channelController.isInProximity()
        || currentScreen instanceof VoiceChannelsActivity;
  }

  @Override
  public boolean isTestingMicrophone() {
    return this.testingMicrophone;
  }

  public void setTestingMicrophone(boolean testingMicrophone) {
    // Returns early when the value does not change, so repeated calls with the same flag never
    // shut the stream down again.
    if (this.testingMicrophone == testingMicrophone) {
      return;
    }

    this.testingMicrophone = testingMicrophone;

    // Shutdown the stream when the microphone test is enabled/disabled
    // to force the stream to be recreated
    Session session = this.client().getSession();
    // Without a session the flag still changes, but no stream is shut down.
    if (session != null) {
      this.audioStreamRegistry.shutdownStream(session.getUniqueId());
    }
  }

  /**
   * Checks whether the voice chat rules have been accepted.
   *
   * @return whether the rules are accepted
   */
  public boolean hasAcceptedRules() {
    // Passes when the stored acceptance time is at or after the current rules timestamp; a newer
    // rules timestamp makes an older acceptance fail.
    return this.configuration().timeRulesAccepted().get() >= VoiceChatRulesActivity.CURRENT_RULE_TIMESTAMP;
  }

  /**
   * An event listener to stop the microphone test when a screen is opened.
   *
   * @param event {@link ScreenOpenEvent} that is fired on the client when opening a new screen
   */
  @Subscribe
  public void onScreenOpen(ScreenOpenEvent event) {
    // Opening any screen ends a running microphone test; thanks to the early return in the setter,
    // this is a no-op when no test is running.
    this.setTestingMicrophone(false);
  }

  /**
   * An event listener to end the voice chat connection after closing the game.
   *
   * @param event {@link ShutdownEvent} that is fired on shutdown
   */
  @Subscribe
  public void onShutdown(ShutdownEvent event) {
    this.client().disconnect("Game shutdown");
  }

  /**
   * Listens to key events to open the voice channel menu or mute input/output.
   *
   * @param event {@link KeyEvent} that is fired on key input
   */
  @Subscribe
  public void onKey(KeyEvent event) {
    // Held or released states are ignored, so each physical press toggles a mute at most once.
    if (event.state() != KeyEvent.State.PRESS) {
      return;
    }

    Key pressedKey = event.key();

    // The channel branch below does not return after opening the menu, so a key bound to both the
    // channel menu and a mute key does both.
    DefaultVoiceChatConfiguration configuration = this.configuration();
    // Open the channel menu with a custom keybind
    if (pressedKey.equals(configuration.voiceChannelsKey().get())) {
      // Open the channel menu only when the user is authenticated
      if (!this.client().isConnected() || !this.client().isAuthenticated()) {
        return;
      }

      Minecraft minecraft = this.labyAPI().minecraft();
      Window window = minecraft.minecraftWindow();
      // A free mouse means some screen is already open; in that case the channel menu is not
      // opened over it.
      if (!minecraft.isMouseLocked()) {
        return;
      }

      window.displayScreen(new VoiceChannelsActivity());
    }

    // Mute/unmute the user
    if (pressedKey.equals(configuration.toggleMuteInputKey().get())
        || pressedKey.equals(configuration.toggleMuteOutputKey().get())) {
      // The controller is fetched again here, yet the toggles below use the cached field; both
      // come from the same reference storage.
      ChannelController controller = this.referenceStorage().channelController();
      Minecraft minecraft = this.labyAPI().minecraft();

      // In proximity, only allow toggling in game or in the channel menu;
      // otherwise also allow it in the ingame, multiplayer and main menus
      if (controller.isInProximity()) {
        // In proximity only gameplay (mouse locked) or the channel menu qualifies.
        LabyScreen activity = minecraft.minecraftWindow().currentLabyScreen();
        if (!minecraft.isMouseLocked()
            && !(activity instanceof VoiceChannelsActivity)) {
          return;
        }
      } else {
        // Outside proximity the pause, multiplayer and main menus also allow toggling, checked
        // against the versioned screen object.
        Object screen = minecraft.minecraftWindow().getCurrentVersionedScreen();
        LabyScreen activity = minecraft.minecraftWindow().currentLabyScreen();
        if (!minecraft.isMouseLocked()
            && !NamedScreen.INGAME_MENU.isScreen(screen)
            && !NamedScreen.MULTIPLAYER.isScreen(screen)
            && !NamedScreen.MAIN_MENU.isScreen(screen)
            && !(activity instanceof VoiceChannelsActivity)) {
          return;
        }
      }

      // If one key is bound to both mute actions, only input is toggled, because this branch is
      // tried first.
      if (pressedKey.equals(configuration.toggleMuteInputKey().get())) {
        channelController.setInputMuted(!channelController.isInputMuted());
      } else {
        channelController.setOutputMuted(!channelController.isOutputMuted());
      }
    }
  }

  @Override
  public ClientVoiceState clientVoiceState() {
    // Checks run in a fixed order and the first failing one decides the result; a disabled addon
    // reports DISABLED even when it is also muted or disconnected.
    if (!this.configuration().enabled().get()) {
      return ClientVoiceState.DISABLED;
    }

    // Missing acceptance only blocks while rules are cached; with CACHED_RULES null this check is
    // skipped.
    if (!this.hasAcceptedRules() && VoiceChatRulesActivity.CACHED_RULES != null) {
      return ClientVoiceState.RULES_NOT_ACCEPTED;
    }

    VoiceConnector client = this.client();

    Session session = client.getSession();
    // A session that exists but is not premium is reported the same way as a missing one.
    if (session == null || !session.isPremium()) {
      return ClientVoiceState.INVALID_SESSION;
    }

    if (!client.isConnected()) {
      return ClientVoiceState.NOT_CONNECTED;
    }

    if (!client.isAuthenticated()) {
      return ClientVoiceState.AUTHENTICATING;
    }

    if (!this.referenceStorage().opusFactory().isInitialized()) {
      return ClientVoiceState.OPUS_NOT_INITIALIZED;
    }

    if (!this.deviceController.isInputDeviceRunning()) {
      return ClientVoiceState.INPUT_DISABLED;
    }
    if (!this.deviceController.isOutputDeviceRunning()) {
      return ClientVoiceState.OUTPUT_DISABLED;
    }

    // Audio being ready is not enough: the game's own session must also be reachable.
    Minecraft minecraft = this.labyAPI().minecraft();
    SessionAccessor sessionAccessor = minecraft.sessionAccessor();
    if (sessionAccessor == null) {
      return ClientVoiceState.WRONG_SESSION;
    }

    session = sessionAccessor.getSession();
    if (session == null) {
      return ClientVoiceState.WRONG_SESSION;
    }

    // In proximity while in game, the player entity must carry the session UUID; a missing player
    // or a different UUID yields WRONG_SESSION.
    if (this.channelController.isInProximity() && minecraft.isIngame()) {
      UUID sessionUUID = session.getUniqueId();

      ClientPlayer clientPlayer = minecraft.getClientPlayer();
      if (clientPlayer == null
          || !clientPlayer.getUniqueId().equals(sessionUUID)) {
        return ClientVoiceState.WRONG_SESSION;
      }
    }

    // Output mute is checked before input mute, so with both muted the state is OUTPUT_MUTED.
    if (this.channelController.isOutputMuted()) {
      return ClientVoiceState.OUTPUT_MUTED;
    }

    if (this.channelController.isInputMuted()) {
      return ClientVoiceState.INPUT_MUTED;
    }

    // getOrCreate makes sure a user entry exists for the local player; the forced mute is checked
    // only after both local mutes pass.
    Mute mute = this.voiceUserRegistry.getOrCreate(this.labyAPI().getUniqueId()).getMute();
    if (mute.isActive()) {
      // Local player is muted by force
      return ClientVoiceState.INPUT_MUTED_GLOBAL;
    }

    return ClientVoiceState.READY;
  }

  @Override
  public VoiceConnector client() {
    return this.referenceStorage().voiceConnector();
  }

  /**
   * Gets the client tick listener.
   *
   * @return the tick listener
   */
  public TickListener getTickListener() {
    return this.tickListener;
  }

  @Override
  public DefaultReferenceStorage referenceStorage() {
    // The accessor is cast to the generated storage type to reach the addon-specific references.
    return (DefaultReferenceStorage) this.getReferenceStorageAccessor();
  }

  /**
   * Get the session UUID or provide the local player UUID as a fallback.
   *
   * @return session UUID.
   */
  @NotNull
  public static UUID getSessionId() {
    Session session = INSTANCE.client().getSession();
    // Without a voice session this falls back to the local account's UUID, so the result is
    // non-null as long as that fallback is.
    return session != null ? session.getUniqueId() : Laby.labyAPI().getUniqueId();
  }

  /**
   * Get the session name or provide the local player's name as a fallback.
   *
   * @return session name.
   */
  @NotNull
  public static String getSessionName() {
    Session session = INSTANCE.client().getSession();
    // Same fallback as getSessionId, using the session username or the local account name.
    return session != null ? session.getUsername() : Laby.labyAPI().getName();
  }

}
