package net.draravo.addons.voicechat.core.ui.activity.channel.widget;

import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.ui.activity.channel.popup.EditChannelPopup;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.BoundsType;
import net.draravo.api.client.gui.screen.widget.context.ContextMenu;
import net.draravo.api.client.gui.screen.widget.context.ContextMenuEntry;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.popup.SimpleAdvancedPopup;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.client.session.Session;
import net.draravo.voice.protocol.util.properties.ChannelProperties;

/**
 * Represents a widget for displaying voice chat channels and managing their associated actions.
 *
 * <p>
 * This widget displays information associated with a channel, including its icon, name,
 * properties, and users. It provides functionality such as channel interaction (e.g., joining)
 * and a context menu for managing the channel.
 * </p>
 */
@AutoWidget
public class VoiceChannelWidget extends SimpleWidget {

  private final Channel channel;
  private final ChannelController controller;
  private final VoiceConnector voiceConnector;
  private final VoiceTransmitter transmitter;
  private VerticalListWidget<Widget> listWidget;

  /**
   * Constructs a new {@link VoiceChannelWidget} instance.
   *
   * @param channel The {@link Channel} associated with this widget.
   */
  public VoiceChannelWidget(Channel channel) {
    this.channel = channel;
    // Mark the widget lazy before the fields below are read.
    this.setLazy(true);

    DefaultReferenceStorage reference = VoiceChatAddon.INSTANCE.referenceStorage();
    this.controller = reference.channelController();
    this.voiceConnector = reference.voiceConnector();
    this.transmitter = this.voiceConnector.transmitter();

    this.addId("channel");
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    this.listWidget = new VerticalListWidget<>();
    this.listWidget.addId("entries");

    HorizontalListWidget header = new HorizontalListWidget();
    header.addId("channel-header");

    header.setPressable(() -> {

      Session session = this.voiceConnector.getSession();
      if (session == null || this.channel.users().getById(session.getUniqueId()) != null) {
        // Skip if no session is present or the user is already in this channel
        return;
      }

      // Join at once when the channel has no password or the client has permission on it.
      // Otherwise ask for a password first.
      if (!this.channel.properties().hasPassword() || this.channel.hasClientPermission()) {
        UUID userId = session.getUniqueId();
        this.transmitter.sendMovePlayerToChannel(userId, this.channel.getId());
        return;
      }

      // Created outside the builder so the confirm handler below can read what was typed.
      TextFieldWidget passwordField = new TextFieldWidget();

      SimpleAdvancedPopup.builder()
          .title(Component.translatable(
              "voicechat.activity.channels.popup.password.title"
          ))
          .widgets(widgets -> {
            passwordField.addId("password-field");
            passwordField.password(true);

            widgets.addChild(passwordField);
          })
          .addButton(SimpleAdvancedPopup.SimplePopupButton.cancel())
          .addButton(SimpleAdvancedPopup.SimplePopupButton.confirm(button -> {
            // Uses the session captured at click time, which the guard above has already checked
            // for null.
            UUID userId = session.getUniqueId();
            this.transmitter.sendMovePlayerToChannel(userId, this.channel.getId(),
                passwordField.getText()
            );
          }))
          .build()
          .displayInOverlay();
    });

    // Only clients with permission on the channel get a context menu. Reset is also limited to
    // staff.
    if (this.channel.hasClientPermission()) {
      ContextMenu contextMenu = header.createContextMenu();

      if (VoiceChatAddon.INSTANCE.client().isStaff()) {
        contextMenu.with(ContextMenuEntry.builder()
            .text(Component.translatable(
                "voicechat.activity.channels.context.resetTitle"))
            .clickHandler(entry -> {
              VoiceTransmitter transmitter = this.voiceConnector.transmitter();

              // Renames a clone, so this channel's own properties stay unchanged until the update
              // is sent.
              ChannelProperties properties = this.channel.properties().clone();
              properties.setName("Channel");

              transmitter.sendUpdateChannel(
                  this.channel.getId(),
                  properties
              );

              return true;
            })
            .build());
      }

      contextMenu.with(ContextMenuEntry.builder()
          .text(Component.translatable(
              "voicechat.activity.channels.popup.editChannel.title.edit"))
          .clickHandler(entry -> {
            EditChannelPopup.edit(this.channel).displayInOverlay();
            return true;
          })
          .build())
          .with(ContextMenuEntry.builder()
              .text(Component.translatable(
                  "voicechat.activity.channels.context.delete"))
              .clickHandler(entry -> {
                this.transmitter.sendDeleteChannel(this.channel.getId());
                return true;
              })
              .build());
    }

    IconWidget channelIcon = new IconWidget(this.channel.getIcon());
    channelIcon.addId("icon");
    channelIcon.setHoverComponent(this.channel.getIconToolTip());

    header.addEntry(channelIcon);

    ComponentWidget channelName = ComponentWidget.text(this.channel.getName());
    channelName.addId("name");

    String serverAddress = this.channel.properties().getServerAddress();
    // A null address or the "unknown" placeholder gets no tooltip.
    if (serverAddress != null && !serverAddress.equals("unknown")) {
      channelName.setHoverComponent(Component.text(serverAddress));
    }

    header.addEntry(channelName);

    if (this.channel.properties().isProximity()) {
      IconWidget proximityIcon = new IconWidget(VoiceChatTextures.SpriteCommon.CHANNEL_PROXIMITY);
      proximityIcon.addId("proximity", "badge");

      proximityIcon.setHoverComponent(Component.translatable(
          "voicechat.activity.channels.badges.proximity"
      ));

      header.addEntry(proximityIcon);
    }

    // The header is always the first child, and user rows follow in sorted order. Lookups skip the
    // header by type.
    this.listWidget.addChild(header);

    for (ChannelUser user : this.channel.users().sorted()) {
      VoiceChannelUserWidget userWidget = new VoiceChannelUserWidget(this.channel, user);
      this.listWidget.addChild(userWidget);
    }

    this.addChild(this.listWidget);
  }

  /**
   * Adds a {@link ChannelUser} to this widget if the widget is initialized and the user
   * is not already present within the channel. If the user is successfully added, the
   * widget's layout and bounds are updated.
   *
   * @param user The {@link ChannelUser} to add.
   */
  public void addUser(ChannelUser user) {
    // Before initialize the list does not exist. initialize later builds the rows from
    // channel.users().
    if (!this.isInitialized()) {
      return;
    }

    // A user who already has a row is ignored, so no duplicate rows appear.
    VoiceChannelUserWidget widget = this.getUserWidgetById(user.getId());
    if (widget != null) {
      return;
    }

    // The list is already initialized, so the new row must be initialized as it is added.
    this.listWidget.addChildInitialized(new VoiceChannelUserWidget(this.channel, user));

    this.updateBounds();
  }

  /**
   * Removes the {@link ChannelUser} associated with the specified user ID from
   * this widget. If the user is found, it is removed from the user list widget,
   * and the layout and bounds are updated.
   *
   * @param userId The {@link UUID} of the user to remove.
   */
  public void removeUser(UUID userId) {
    // This is null before initialize, so removal is then a no-op.
    VoiceChannelUserWidget widget = this.getUserWidgetById(userId);
    if (widget == null) {
      return;
    }

    this.listWidget.removeChild(widget);
    this.updateBounds();
  }

  /**
   * Retrieves the {@link VoiceChannelUserWidget} associated with the specified user ID.
   * The method searches through the list of child widgets to find a {@link VoiceChannelUserWidget}
   * instance that matches the given user ID. Returns null if no matching widget is found.
   *
   * @param userId The {@link UUID} of the user whose widget is to be retrieved.
   * @return The {@link VoiceChannelUserWidget} associated with the specified user ID,
   * or null if no such widget exists.
   */
  public VoiceChannelUserWidget getUserWidgetById(UUID userId) {
    if (!this.isInitialized()) {
      return null;
    }

    for (Widget widget : this.listWidget.getChildren()) {
      // Skips the header and any other child that is not a user row.
      if (!(widget instanceof VoiceChannelUserWidget)) {
        continue;
      }

      VoiceChannelUserWidget userWidget = (VoiceChannelUserWidget) widget;
      ChannelUser channelUser = userWidget.getChannelUser();
      if (!channelUser.getId().equals(userId)) {
        continue;
      }

      return userWidget;
    }

    return null;
  }

  /**
   * Retrieves the sorting value for this widget based on the channel's creation time.
   * The creation time is converted from milliseconds to seconds.
   *
   * @return The sorting value as an integer, representing the channel's creation time in seconds.
   */
  public int getSortingValue() {
    // Converts milliseconds to whole seconds, e.g. 1,500,999 ms gives 1500. Seconds above
    // Integer.MAX_VALUE wrap on the cast.
    return (int) (this.channel.getCreationTime() / 1000L);
  }

  /**
   * Calculates the content height of the widget based on the number of channel users.
   * The calculation considers a fixed base height for the header and a height for each user.
   *
   * @param type The {@link BoundsType} indicating the type of bounds (e.g., INNER or OUTER).
   * @return The calculated content height as a float.
   */
  public float getContentHeight(BoundsType type) {
    // Uses 12 for the header plus 13 per user, e.g. 3 users give 51. The count comes from the
    // channel, not the rows, and the bounds type is ignored.
    return this.channel.users().unsorted().size() * 13 + 12;
  }

  /**
   * Retrieves the {@link Channel} associated with this widget.
   *
   * @return The {@link Channel} instance.
   */
  public Channel getChannel() {
    return this.channel;
  }
}
