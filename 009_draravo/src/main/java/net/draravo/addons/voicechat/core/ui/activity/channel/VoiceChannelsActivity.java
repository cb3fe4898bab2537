/*
 * Builds and keeps current a voice chat channel browser: a window with a header of action buttons,
 * a row of tabs (one per channel visibility), a search bar that starts hidden, and a scrollable
 * list of channel widgets filtered by the selected tab and the search text. The constructor gets
 * the controller, connector and transmitter from the addon's reference storage, and initialize
 * builds the widget tree from the controller's current state. The @Subscribe handlers turn
 * channel, user and audio events into runnables; they are queued only once the document is
 * initialized, and tick drains them, so widget changes happen there and not inside the event
 * callback. updateUI keeps button icons, the active-channel indicator and the choice between list
 * and empty placeholder in step, and calls reload when the structure itself must change.
 */
package net.draravo.addons.voicechat.core.ui.activity.channel;

import java.util.Locale;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.event.VoiceChatAuthenticatedEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelHideEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelResetEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelShowEvent;
import net.draravo.addons.voicechat.api.event.channel.ChannelUpdateEvent;
import net.draravo.addons.voicechat.api.event.channel.ClientPropertiesUpdateEvent;
import net.draravo.addons.voicechat.api.event.channel.UserHideEvent;
import net.draravo.addons.voicechat.api.event.channel.UserShowEvent;
import net.draravo.addons.voicechat.api.event.channel.UserUpdateEvent;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserVisibilityChangedEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamShutdownEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamStartEvent;
import net.draravo.addons.voicechat.api.event.stream.AudioStreamTalkingStateChangedEvent;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures.SpriteCommon;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures.SpriteWindow;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.ui.activity.channel.popup.EditChannelPopup;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelListWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelUserWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceChannelWidget;
import net.draravo.addons.voicechat.core.ui.activity.channel.widget.VoiceWindowWidget;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.ScreenContext;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.activity.types.SimpleActivity;
import net.draravo.api.client.gui.screen.key.InputType;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.key.KeyHandler;
import net.draravo.api.client.gui.screen.widget.action.ListSession;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.gui.screen.widget.context.ContextMenuEntry;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.DivWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.client.render.font.FontSize.PredefinedFontSize;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.labymod.user.UserUpdateDataEvent;
import net.draravo.api.util.I18n;
import net.draravo.voice.protocol.util.properties.ChannelVisibility;

import org.jetbrains.annotations.NotNull;

@Link("voicechat-channels.lss")
@AutoActivity
public class VoiceChannelsActivity extends SimpleActivity {
  /**
   * Static, so the chosen tab is shared by every instance and kept between openings of the screen;
   * the constructor replaces it with the current channel's visibility when there is one.
   */
  private static ChannelVisibility selectedTab = ChannelVisibility.SERVER;// Default tab always for current server
  /**
   * Static session handed to both the channel list and its scroll widget, so their list state
   * survives across instances.
   */
  private static final ListSession<VoiceChannelWidget> listSession = new ListSession<>();
  /**
   * Static search text; a non-empty value left from an earlier opening makes initialize show the
   * search bar already filled in.
   */
  private static String queryString = "";
  private final ChannelController controller;
  @NotNull
  private final VoiceConnector voiceConnector;
  private final VoiceTransmitter transmitter;
  /**
   * Pending UI updates posted by the event handlers. A concurrent queue lets handlers add while
   * tick polls, without locking. initialize clears it at the end because the tree it has just
   * built already reflects the current state.
   */
  private final Queue<Runnable> updateQueue = new ConcurrentLinkedQueue<>();
  private final DefaultVoiceChatConfiguration config;
  private HorizontalListWidget tabs;
  private VoiceChannelListWidget channelList;
  private IconWidget leaveButton;
  private IconWidget inputMuteButton;
  private IconWidget outputMuteButton;
  private FlexibleContentWidget searchWrapper;
  private TextFieldWidget searchWidget;
  /**
   * Visibility of the tab that currently shows the active-channel indicator, or null when no tab
   * does; updateTabs sets it and updateUI compares it with the current channel.
   */
  private ChannelVisibility lastIndicatorTab;
  /**
   * True when initialize placed the scrollable list, false when it placed the empty-state message;
   * updateUI reloads when this no longer matches the list contents.
   */
  private boolean hasChannelListWidget = false;
  public VoiceChannelsActivity() {
    DefaultReferenceStorage reference = VoiceChatAddon.INSTANCE.referenceStorage();

    this.controller = reference.channelController();
    this.voiceConnector = reference.voiceConnector();
    this.transmitter = voiceConnector.transmitter();

    // Subscribes the controller only if it hasn't subscribed already, so opening the screen
    // repeatedly does not subscribe again.
    if(!this.controller.hasSubscribed()) {
      this.controller.subscribe();
    }

    this.config = (DefaultVoiceChatConfiguration) reference.voiceChat().configuration();
    // Opening this screen counts as finishing tutorial step 0; step 1 (the search shortcut) is
    // handled by keyPressed and render.
    if(!config.hasCompletedTutorial(0)) {
      config.setTutorialCompleted(0);
    }

    // If the client is already in a channel, the screen opens on that channel's visibility tab and
    // not on the remembered one.
    Channel currentChannel = controller.getCurrentChannel();
    if(currentChannel != null) {
      selectedTab = currentChannel.properties().getVisibility();
    }
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);
    // > » Window
    VoiceWindowWidget windowWidget = new VoiceWindowWidget();
    windowWidget.addId("window");

    // > » Header
    HorizontalListWidget header = new HorizontalListWidget();
    header.addId("header");

    // > » Title
    ComponentWidget titleWidget = ComponentWidget.i18n("voicechat.activity.channels.title");
    titleWidget.addId("title");
    header.addEntry(titleWidget);

    IconWidget settingsButton = new IconWidget(SpriteCommon.CHANNEL_SETTINGS);
    settingsButton.addId("settings-button", "button");
    settingsButton.setHoverComponent(Component.translatable("voicechat.activity.channels.buttons.settings"));
    // Opens the settings entry registered as "voicechat"; if the registry has no such entry,
    // nothing happens and no sound plays.
    settingsButton.setPressable(() -> {
      Setting setting = this.labyAPI.coreSettingRegistry().getById("voicechat");
      if(setting == null) {
        return;
      }
      this.labyAPI.showSetting(setting);
      this.labyAPI.minecraft().sounds().playButtonPress();
    });
    header.addEntry(settingsButton);

    // > » Create Channel
    IconWidget createButton = new IconWidget(SpriteCommon.CHANNEL_CREATE);
    createButton.addId("create-button", "button");
    createButton.setHoverComponent(Component.translatable("voicechat.activity.channels.buttons.create"));
    createButton.setPressable(this::createChannel);
    // Visibility is fixed when the tree is built; the authentication handler queues a reload,
    // which rebuilds the header with the new state.
    createButton.setVisible(this.voiceConnector.isConnected() && this.voiceConnector.isAuthenticated());
    header.addEntry(createButton);

    // > » Mute Output
    outputMuteButton = new IconWidget(SpriteCommon.CHANNEL_OUTPUT);
    outputMuteButton.addId("output-mute-button", "button");
    outputMuteButton.setPressable(this::toggleOutput);
    header.addEntry(outputMuteButton);

    // > » Mute Input
    inputMuteButton = new IconWidget(SpriteCommon.CHANNEL_INPUT);
    inputMuteButton.addId("input-mute-button", "button");
    inputMuteButton.setPressable(this::toggleInput);
    header.addEntry(inputMuteButton);

    leaveButton = new IconWidget(SpriteCommon.CHANNEL_LEAVE);
    leaveButton.addId("leave-button", "button");
    leaveButton.setHoverComponent(Component.translatable("voicechat.activity.channels.buttons.leave"));
    leaveButton.setPressable(this::leaveChannel);
    header.addEntry(leaveButton);

    // > » Tabs
    windowWidget.addContent(header);
    tabs = new HorizontalListWidget();
    tabs.addId("tabs");

    // The document is not yet initialized here, so updateTabs adds entries with plain addEntry.
    updateTabs(tabs);

    windowWidget.addContent(tabs);

    searchWrapper = new FlexibleContentWidget();
    searchWrapper.addId("search-wrapper");
    // The search bar stays hidden while the query is empty; Ctrl+F toggles it.
    searchWrapper.setVisible(!queryString.isEmpty());

    IconWidget searchIcon = new IconWidget(SpriteWindow.SEARCH);
    searchIcon.addId("icon");
    searchWrapper.addContent(searchIcon);

    searchWidget = new TextFieldWidget();
    searchWidget.addId("search");
    searchWidget.setText(queryString);
    searchWidget.placeholder(Component.translatable("labymod.ui.textfield.search"));
    // Each edit stores the text in the static query and re-filters the existing widgets, without
    // rebuilding the list.
    searchWidget.updateListener(s -> {
      queryString = s;
      applyQuery();
    });

    searchWrapper.addFlexibleContent(searchWidget);
    windowWidget.addContent(searchWrapper);

    // > » Main Tab

    this.channelList = new VoiceChannelListWidget(this.controller, listSession);
    channelList.addId("channels");

    // Only channels that are visible under the selected tab get a widget, added in the index's
    // sorted order.
    for(Channel channel : controller.index().sorted()) {
      if(!channel.isVisibleForVisibility(selectedTab)) {
        continue;
      }
      VoiceChannelWidget channelWidget = new VoiceChannelWidget(channel);
      channelList.addChild(channelWidget);
    }

    // The result of this choice is stored in hasChannelListWidget. channelList is still created
    // when it is empty, because applyQuery and the lookup methods read it either way.
    if(channelList.getChildren().isEmpty()) {
      DivWidget emptyWidget = new DivWidget();
      emptyWidget.addId("empty");

      ComponentWidget messageWidget = ComponentWidget.i18n("voicechat.activity.channels.empty", NamedTextColor.GRAY);
      messageWidget.addId("message");
      emptyWidget.addChild(messageWidget);

      windowWidget.addFlexibleContent(emptyWidget);
      hasChannelListWidget = false;
    } else {
      ScrollWidget scrollWidget = new ScrollWidget(channelList, listSession);
      scrollWidget.addId("scroll");
      windowWidget.addFlexibleContent(scrollWidget);
      hasChannelListWidget = true;
    }

    // The done button is only shown outside of a world
    if(!this.labyAPI.minecraft().isIngame()) {
      ButtonWidget doneButton = ButtonWidget.i18n("labymod.ui.button.done");
      doneButton.addId("done-button");
      doneButton.setPressable(this::displayPreviousScreen);
      windowWidget.addContent(doneButton);
    }

    document.addChild(windowWidget);

    // updateTabs has just set lastIndicatorTab from the same current channel, so this call usually
    // only refreshes the buttons; it reloads only if state changed in between.
    this.updateUI();
    this.applyQuery();

    this.updateQueue.clear();
  }

  /**
   * Hides widgets that don't match instead of removing them, so clearing the query shows them
   * again without rebuilding.
   */
  private void applyQuery() {
    for(VoiceChannelWidget child : channelList.getChildren()) {
      child.setVisible(child.getChannel().matchesQuery(queryString));
    }
  }

  private void updateTabs(HorizontalListWidget tabs) {
    // Removes every existing tab before they are all rebuilt from ChannelVisibility.VALUES.
    tabs.removeChildIf(horizontalListEntry -> true);

    Channel currentChannel = controller.getCurrentChannel();

    // Reset first; it is set again below only if a tab's visibility equals the current channel's.
    lastIndicatorTab = null;
    for(ChannelVisibility filter : ChannelVisibility.VALUES) {
      boolean isActive = filter == selectedTab;

      HorizontalListWidget tabWidget = new HorizontalListWidget();
      tabWidget.addId("tab");
      if(isActive) {
        tabWidget.setActive(true);
      }

      // Pressing the tab that is already selected does nothing; any other tab plays a click and
      // reloads so the list is rebuilt for the new filter.
      tabWidget.setPressable(() -> {
        if(selectedTab == filter) {
          return;
        }

        selectedTab = filter;
        Laby.labyAPI().minecraft().sounds().playButtonPress();

        this.reload();
      });

      // The context menu switches to this tab first, so the create popup opens for this tab's
      // visibility.
      tabWidget.createContextMenu().addEntry(ContextMenuEntry.builder()
          .text(Component.translatable("voicechat.activity.channels.buttons.create"))
          .clickHandler((entry) -> {
            selectedTab = filter;
            this.reload();
            this.createChannel();
            return true;
          })
          .build());

      Icon icon;
      if(filter == ChannelVisibility.PUBLIC) {
        icon = SpriteCommon.CHANNEL_PUBLIC;
      } else if(filter == ChannelVisibility.FRIENDS) {
        icon = SpriteCommon.CHANNEL_FRIEND;
      } else { // Server Channels
        icon = SpriteCommon.CHANNEL_SERVER;
      }

      IconWidget iconWidget = new IconWidget(icon);
      iconWidget.addId("icon");
      tabWidget.addEntry(iconWidget);

      // For example PUBLIC gives "public", which forms the key
      // "voicechat.activity.channels.tabs.public" and is also added as a second id on the name
      // widget.
      String key = filter.name().toLowerCase(Locale.ENGLISH);
      Component component = Component.translatable("voicechat.activity.channels.tabs." + key);
      ComponentWidget nameWidget = ComponentWidget.component(component);
      nameWidget.addId("name", key);
      tabWidget.addEntry(nameWidget);

      if(currentChannel != null && currentChannel.properties().getVisibility() == filter) {
        IconWidget indicator = new IconWidget(SpriteCommon.CHANNEL_ACTIVE_TAB);
        indicator.addId("indicator");
        tabWidget.addEntry(indicator);

        lastIndicatorTab = filter;
      }

      // Once the document is initialized, entries added later must be initialized as they are
      // added, or they would not be set up.
      if(this.document.isInitialized()) {
        tabs.addEntryInitialized(tabWidget);
      } else {
        tabs.addEntry(tabWidget);
      }
    }
  }

  private void toggleInput() {
    // Flips the controller's state, then updateUI swaps the icon and the hover text to match.
    this.controller.setInputMuted(!this.controller.isInputMuted());
    this.updateUI();
  }

  private void toggleOutput() {
    this.controller.setOutputMuted(!this.controller.isOutputMuted());
    this.updateUI();
  }

  /**
   * Leaving is a request to move the client's own user to the lobby channel; the list changes only
   * when the resulting events arrive. If the client has no channel user, nothing is sent.
   */
  private void leaveChannel() {
    ChannelUser user = this.controller.getClientChannelUser();
    if(user != null) {
      transmitter.sendMovePlayerToChannel(user.getId(), LobbyChannel.ID);
    }
  }

  private void createChannel() {
    // The popup is created for the currently selected tab's visibility.
    EditChannelPopup.create(selectedTab).displayInOverlay();
  }

  @Override
  public boolean keyPressed(Key key, InputType type) {
    // Ctrl+F clears the search text, focuses the text field (child 1, after the icon), toggles the
    // search bar and marks tutorial step 1 as done.
    if(KeyHandler.isControlDown() && key == Key.F && type == InputType.ACTION) {
      searchWidget.setText("");
      searchWrapper.getChildren().get(1).setFocused(true);
      searchWrapper.setVisible(!searchWrapper.isVisible());
      config.setTutorialCompleted(1);
      return true;
    }

    return super.keyPressed(key, type);
  }

  @Override
  public void render(ScreenContext context) {
    super.render(context);
    // Until tutorial step 1 is done, a hint is drawn centred horizontally at 96% of the screen
    // height, with a small font size chosen from the window's GUI scale.
    if(!config.hasCompletedTutorial(1)) {
      float guiScale = this.labyAPI.minecraft().minecraftWindow().getScale();
      Bounds bounds = this.bounds();
      context.canvas().submitText(I18n.translate("voicechat.tutorial.search"), bounds.getWidth() / 2, bounds.getHeight() * 0.96F, NamedTextColor.WHITE.getValue(), PredefinedFontSize.SMALL.value((int) guiScale), 3);
    }
  }

  @Override
  public void tick() {
    super.tick();

    Runnable runnable;
    // Drains every queued update; a failing one is printed and the loop goes on, so one error does
    // not block the updates behind it.
    while((runnable = this.updateQueue.poll()) != null) {
      try {
        runnable.run();
      } catch(Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private void updateUI() {
    // The leave button appears only while the client is in a custom channel; the mute buttons are
    // always shown.
    boolean inChannel = this.controller.isInCustomChannel();
    this.leaveButton.setVisible(inChannel);
    this.inputMuteButton.setVisible(true);
    this.inputMuteButton.icon().set(this.controller.isInputMuted() ? SpriteCommon.CHANNEL_INPUT_MUTE : SpriteCommon.CHANNEL_INPUT);

    this.inputMuteButton.setHoverComponent(Component.translatable(this.controller.isInputMuted() ?
        "voicechat.activity.channels.buttons.unmuteInput" :
        "voicechat.activity.channels.buttons.muteInput"));

    this.outputMuteButton.setVisible(true);
    this.outputMuteButton.icon().set(this.controller.isOutputMuted() ? SpriteCommon.CHANNEL_OUTPUT_MUTE : SpriteCommon.CHANNEL_OUTPUT);
    this.outputMuteButton.setHoverComponent(Component.translatable(this.controller.isOutputMuted() ?
        "voicechat.activity.channels.buttons.unmuteOutput" :
        "voicechat.activity.channels.buttons.muteOutput"));

    Channel currentChannel = controller.getCurrentChannel();

    ChannelVisibility currentSelectedTab = currentChannel == null ? null : currentChannel.properties().getVisibility();
    // The indicator no longer matches the current channel. If there is a current channel and the
    // selection differs too, the tab follows the channel and the list needs a full rebuild for the
    // new filter. Otherwise only the tab row is rebuilt to move the indicator.
    if(lastIndicatorTab != currentSelectedTab) {
      if(currentSelectedTab != null && selectedTab != currentSelectedTab) {
        selectedTab = currentSelectedTab;
        this.reload();
        return;
      }

      this.updateTabs(tabs);
    }

    // The list is checked for children, not for visible ones, so a search that hides every channel
    // does not bring back the empty message.
    boolean requiresChannelListWidget = !channelList.getChildren().isEmpty();
    if(hasChannelListWidget != requiresChannelListWidget) {
      // Reload needed to update "empty" elements.
      this.reload();
    }
  }

  /**
   * Channels that are not visible under the selected tab are ignored. A widget that already exists
   * for the channel is treated as an inconsistent state and throws.
   */
  private void showChannel(Channel channel) {
    if(!channel.isVisibleForVisibility(selectedTab)) {
      return;
    }

    VoiceChannelWidget widget = this.getChannelWidgetById(channel.getId());
    if(widget != null) {
      throw new IllegalStateException("Can't show channel because widget for channel " + channel.getName() + " already exists");
    }

    channelList.addChildInitialized(new VoiceChannelWidget(channel));
    this.updateUI();
  }

  /**
   * Handles a channel moving in or out of the current tab: add when it became visible, remove when
   * it stopped being visible, otherwise refresh it. When there is no widget and the channel is not
   * visible, nothing changes apart from updateUI.
   */
  private void updateChannel(Channel channel) {
    boolean visible = channel.isVisibleForVisibility(selectedTab);

    VoiceChannelWidget widget = this.getChannelWidgetById(channel.getId());
    if(widget == null && visible) { // Channel is not rendered yet after it becomes visible (for example when changing tab)
      channelList.addChildInitialized(new VoiceChannelWidget(channel));
    } else if(widget != null && !visible) { // Channel needs to be removed
      channelList.removeChild(widget);
    } else if(widget != null) { // Channel already existed, we are going safe and reinitialising so just update
      widget.reInitialize();
    }

    this.updateUI();
  }

  /**
   * Unknown ids, and any id before initialization, are ignored.
   */
  private void hideChannel(UUID channelId) {
    VoiceChannelWidget widget = this.getChannelWidgetById(channelId);
    if(widget == null) {
      return;
    }

    channelList.removeChild(widget);
    this.updateUI();
  }


  /**
   * Users of channels hidden by the current tab are skipped, but a visible channel without a
   * widget throws, since its show event should have created it.
   */
  private void showUser(Channel channel, ChannelUser user) {
    if(!channel.isVisibleForVisibility(selectedTab)) {
      return; // Channel is hidden
    }

    VoiceChannelWidget widget = this.getChannelWidgetById(channel.getId());
    if(widget == null) {
      throw new IllegalStateException("Can't add user because widget for channel " + channel.getName() + " not found");
    }

    widget.addUser(user);
    // The channel widget grows by one user row, so the list bounds are recalculated.
    channelList.updateBounds();
    this.updateUI();
  }

  /**
   * Refreshes one user's widget; users not shown in any channel widget are ignored.
   */
  private void updateUser(UUID userId) {
    VoiceChannelUserWidget widget = this.getUserWidgetById(userId);
    if(widget == null) {
      return;
    }

    widget.reInitialize();
  }

  /**
   * Same rules as showUser, in reverse: hidden channels are skipped and a missing widget for a
   * visible channel throws.
   */
  private void hideUser(Channel channel, UUID userId) {
    if(!channel.isVisibleForVisibility(selectedTab)) {
      return;
    }

    VoiceChannelWidget widget = this.getChannelWidgetById(channel.getId());
    if(widget == null) {
      throw new IllegalStateException("Can't remove user because widget for channel " + channel.getName() + " not found");
    }
    widget.removeUser(userId);
    channelList.updateBounds();
    this.updateUI();
  }


  @Subscribe
  public void onVoiceChatAuthenticated(VoiceChatAuthenticatedEvent event) {
    // After authentication the controller subscribes and sends client properties, and the whole
    // screen is queued for a reload so the create button and the list reflect the new session.
    controller.subscribe();
    controller.sendClientProperties();

    this.pushToQueue(this::reload);
  }

  @Subscribe
  public void onChannelShow(ChannelShowEvent event) {
    // All handlers below only queue their work; the actual widget changes run in tick.
    this.pushToQueue(() -> this.showChannel(event.channel()));
  }

  @Subscribe
  public void onChannelUpdate(ChannelUpdateEvent event) {
    this.pushToQueue(() -> this.updateChannel(event.channel()));
  }

  @Subscribe
  public void onChannelHide(ChannelHideEvent event) {
    this.pushToQueue(() -> this.hideChannel(event.getChannelId()));
  }

  @Subscribe
  public void onChannelReset(ChannelResetEvent event) {
    // A reset can change any channel, so the whole screen is rebuilt.
    this.pushToQueue(this::reload);
  }

  @Subscribe
  public void onUserUpdateData(UserUpdateDataEvent event) {
    this.pushToQueue(() -> this.updateUser(event.gameUser().getUniqueId()));
  }

  @Subscribe
  public void onUserShow(UserShowEvent event) {
    this.pushToQueue(() -> {
      this.showUser(event.channel(), event.user());
      this.updateUI();
    });
  }

  @Subscribe
  public void onUserUpdate(UserUpdateEvent event) {
    this.pushToQueue(() -> this.updateUser(event.user().getId()));
  }

  @Subscribe
  public void onUserHide(UserHideEvent event) {
    this.pushToQueue(() -> this.hideUser(event.channel(), event.getUserId()));
  }

  @Subscribe
  public void onAudioStreamStart(AudioStreamStartEvent event) {
    // Audio stream start, stop and talking-state events all just refresh the affected user's
    // widget.
    this.pushToQueue(() -> this.updateUser(event.voiceUser().getUniqueId()));
  }

  @Subscribe
  public void onAudioStreamShutdown(AudioStreamShutdownEvent event) {
    this.pushToQueue(() -> this.updateUser(event.voiceUser().getUniqueId()));
  }

  @Subscribe
  public void onAudioStreamStateChange(AudioStreamTalkingStateChangedEvent event) {
    // The audio stream's id is used as the user id for the lookup.
    this.pushToQueue(() -> this.updateUser(event.audioStream().getId()));
  }

  @Subscribe
  public void onVoiceUserVisibilityChanged(VoiceUserVisibilityChangedEvent event) {
    this.pushToQueue(() -> this.updateUser(event.voiceUser().getUniqueId()));
  }

  @Subscribe
  public void onClientPropertiesUpdate(ClientPropertiesUpdateEvent event) {
    // Client property changes can affect mute state and the current channel, which updateUI
    // re-reads.
    this.pushToQueue(this::updateUI);
  }

  /**
   * Returns null before the document is initialized; afterwards it scans the list linearly by
   * channel id.
   */
  public VoiceChannelWidget getChannelWidgetById(UUID channelId) {
    if(!this.document.isInitialized()) {
      return null;
    }

    for(VoiceChannelWidget widget : this.channelList.getChildren()) {
      if(widget.getChannel().getId().equals(channelId)) {
        return widget;
      }
    }

    return null;
  }

  /**
   * Asks each channel widget in turn and returns the first match, or null if none.
   */
  public VoiceChannelUserWidget getUserWidgetById(UUID userId) {
    if(!this.document.isInitialized()) {
      return null;
    }

    for(VoiceChannelWidget widget : this.channelList.getChildren()) {
      VoiceChannelUserWidget userWidget = widget.getUserWidgetById(userId);
      if(userWidget != null) {
        return userWidget;
      }
    }

    return null;
  }

  /**
   * Events that arrive before initialization are dropped, because initialize builds the list from
   * the controller's current state anyway.
   */
  private void pushToQueue(Runnable runnable) {
    if(!this.document.isInitialized()) {
      return;
    }

    this.updateQueue.add(runnable);
  }

}
