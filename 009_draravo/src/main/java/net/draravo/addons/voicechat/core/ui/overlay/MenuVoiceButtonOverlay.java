/*
 * Shows a voice button on menu screens while the client sits in a custom voice channel outside a
 * game, and adds a voice channels button to the in-game menu. The constructor resolves the in-game
 * menu class by name, starts hidden and registers with the event bus. Visibility is recomputed on
 * activity initialization, server join and user updates. Audio stream events and user updates
 * refresh the indicator icon, but only while the overlay is active and in a custom channel. Both
 * buttons open VoiceChannelsActivity, and visibility and indicator changes are pushed onto the
 * render thread.
 */
package net.draravo.addons.voicechat.core.ui.overlay;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.event.channel.UserUpdateEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamShutdownEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamStartEvent;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.ui.activity.channel.VoiceChannelsActivity;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlay;
import net.draravo.api.client.gui.screen.widget.widgets.activity.Document;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.gui.screen.ActivityInitializeEvent;
import net.draravo.api.event.client.network.server.ServerJoinEvent;
import net.draravo.api.util.ThreadSafe;

/**
 * Renders a button that indicates that the client is in a voice channel
 * and provides a voice channel button on the ingame menu overlay.
 */
@Link("menu-overlay.lss")
@AutoActivity
public class MenuVoiceButtonOverlay extends ScreenOverlay {

  private final ChannelController channelController;
  private final Minecraft minecraft;
  private final AudioStreamRegistry streamRegistry;
  /**
   * Stays null when the class lookup fails, which makes onActivityInitialize skip adding the voice
   * channels button.
   */
  private Class<?> ingameMenuOverlayClass = null;

  private ButtonWidget indicatorButton;

  /**
   * Creates a new overlay indicator container.
   *
   * @param channelController the channel controller
   */
  public MenuVoiceButtonOverlay(
      ChannelController channelController
  ) {
    super(20);
    this.channelController = channelController;
    this.minecraft = labyAPI.minecraft();
    this.streamRegistry = VoiceChatAddon.INSTANCE
        .referenceStorage()
        .audioStreamRegistry();

    // The menu class is resolved by name at runtime; any failure is printed and swallowed, so the
    // overlay still works without the menu button.
    try {
      this.ingameMenuOverlayClass = Class.forName(
          "net.draravo.core.client.gui.screen.activity.activities.menu.IngameMenuOverlay");
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // Starts hidden; updateVisibility switches it on once the channel and screen conditions hold.
    this.setActive(false);

    // Registration is what delivers events to the Subscribe methods below, so without it neither
    // visibility nor the indicator would ever update.
    this.labyAPI.eventBus().registerListener(this);
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    // The button starts with the not-talking icon and is corrected by updateIndicator right after
    // it is added to the document.
    this.indicatorButton = ButtonWidget.icon(AudioStreamState.NOT_TALKING.getIcon());
    this.indicatorButton.addId("menu-voice-button");
    this.indicatorButton.setHoverComponent(Component.translatable("voicechat.activity.channels.buttons.menuIndicator"));
    this.indicatorButton.setPressable(() -> {
      this.minecraft.minecraftWindow().displayScreen(new VoiceChannelsActivity());
    });

    this.document.addChild(this.indicatorButton);

    this.updateIndicator();
  }

  /**
   * Visible only when not in a game, in a custom channel and not already on the
   * VoiceChannelsActivity screen; opening the channels screen therefore hides the button that
   * leads to it.
   */
  public void updateVisibility() {
    LabyScreen screen = this.minecraft.minecraftWindow().currentLabyScreen();

    boolean visible =
        !this.minecraft.isIngame() &&
            this.channelController.isInCustomChannel() &&
            !(screen instanceof VoiceChannelsActivity);

    // Returns early when nothing changes, so repeated events queue no render-thread task.
    if (this.isActive() == visible) {
      return;
    }

    ThreadSafe.executeOnRenderThread(() -> this.setActive(visible));
  }

  /**
   * Reads the local client's stream state, toggles the "talking" id on the button to match it,
   * then swaps in the state's own icon.
   */
  private void updateIndicator() {
    // Updates regardless of whether this element is active.
    ThreadSafe.executeOnRenderThread(() -> {
      AudioStreamState state = this.streamRegistry.getClientState(true);

      if (state.isTalking()) {
        this.indicatorButton.addId("talking");
      } else {
        this.indicatorButton.removeId("talking");
      }

      this.indicatorButton.updateIcon(state.getIcon());
    });
  }

  @Subscribe
  public void onChannelClientPropertiesUpdate(UserUpdateEvent event) {
    // Skips the refresh when hidden or outside a custom channel; initialize refreshes once on its
    // own.
    if (this.channelController.isInCustomChannel() && this.isActive()) {
      this.updateIndicator();
    }
  }

  @Subscribe
  public void onAudioStreamStart(AudioStreamStartEvent event) {
    if (this.channelController.isInCustomChannel() && this.isActive()) {
      this.updateIndicator();
    }
  }

  @Subscribe
  public void onAudioStreamShutdown(AudioStreamShutdownEvent event) {
    if (this.channelController.isInCustomChannel() && this.isActive()) {
      this.updateIndicator();
    }
  }

  @Subscribe
  public void onActivityInitialize(ActivityInitializeEvent event) {
    this.updateVisibility();

    // Every activity initialization recomputes visibility, but only instances of the in-game menu
    // class, subclasses included, get the extra button.
    if (this.ingameMenuOverlayClass == null || !this.ingameMenuOverlayClass.isAssignableFrom(
        event.activity().getClass())) {
      return;
    }

    Document document = (Document) event.activity().document();

    VoiceConnector connector = VoiceChatAddon.INSTANCE
        .referenceStorage()
        .voiceChat()
        .client();


    ButtonWidget voiceChannelsButton = new ButtonWidget();
    voiceChannelsButton.addId("voicechannels-button");
    voiceChannelsButton.icon().set(VoiceChatTextures.SpriteCommon.CHANNEL_OUTPUT);
    // The button is disabled unless the voice connector is both connected and authenticated at the
    // moment the menu initializes.
    voiceChannelsButton.setEnabled(connector.isConnected() && connector.isAuthenticated());
    voiceChannelsButton.updateComponent(Component.translatable("voicechat.activity.channels.title"));
    voiceChannelsButton.setPressable(() -> {
      this.minecraft.minecraftWindow().displayScreen(new VoiceChannelsActivity());
    });

    // The button is added only if the menu document holds a horizontal list with the id
    // "button-container-right"; otherwise it is dropped.
    Widget child = document.getChild("button-container-right");
    if (child instanceof HorizontalListWidget list) {
      list.addEntryInitialized(voiceChannelsButton);
    }
  }

  @Subscribe
  public void onServerJoin(ServerJoinEvent event) {
    this.updateVisibility();
  }

  /**
   * Listens to the same UserUpdateEvent as onChannelClientPropertiesUpdate, so one user update
   * both recomputes visibility and may refresh the indicator.
   */
  @Subscribe
  public void onChannelUserUpdate(UserUpdateEvent event) {
    this.updateVisibility();
  }

}
