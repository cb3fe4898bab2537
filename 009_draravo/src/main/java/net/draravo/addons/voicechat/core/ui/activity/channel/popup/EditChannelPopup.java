/*
 * Shows a popup form that creates a new voice channel or edits an existing one, chosen by whether
 * a channel id is given. The static factories build the ChannelProperties. The constructor looks
 * up the connector, the channel controller and the session's own voice user, and initialize lays
 * out a title, a two-column form and cancel/save buttons. Every input writes straight into the
 * held properties object, so when the visibility changes, the rebuilt form is drawn again from
 * those values. On save, the properties go to the transmitter as an update or a create message and
 * the popup closes.
 */
package net.draravo.addons.voicechat.core.ui.activity.channel.popup;

import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.activity.Link;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.DivWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.CheckBoxWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.popup.AdvancedPopup;
import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.client.session.Session;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.ChannelVisibility;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Link("voicechat-channels.lss")
public class EditChannelPopup extends AdvancedPopup {

  /**
   * Null when creating a channel; when editing, it is set and sent along with the update message.
   */
  private final UUID channelId;
  private final ChannelProperties properties;
  /**
   * True exactly when a channel id was given; it picks the title, the save label and which
   * transmitter call submit makes.
   */
  private final boolean edit;
  private final VoiceConnector voiceConnector;
  private final ChannelController channelController;
  private final VoiceUser clientUser;
  private TextFieldWidget nameField;
  private ButtonWidget saveButton;
  private DropdownWidget<ChannelVisibility> filterDropdown;
  /**
   * Text put into the password field on each build. It starts as a mask when a password exists,
   * then follows what the user types, so a rebuild keeps the typed value.
   */
  private String passwordText;

  /**
   * Throws IllegalStateException when there is no session, because the client's own voice user is
   * needed to know whether the name may be edited.
   */
  private EditChannelPopup(UUID channelId, ChannelProperties properties) {
    this.channelId = channelId;
    this.properties = properties;
    this.edit = channelId != null;
    this.passwordText = this.properties.hasPassword() ? "********" : "";
    VoiceChatAddon voiceChat = VoiceChatAddon.INSTANCE;
    this.voiceConnector = voiceChat.client();
    this.channelController = voiceChat.referenceStorage().channelController();
    Session session = voiceChat.client().getSession();
    if (session == null) {
      throw new IllegalStateException("Session is null");
    }
    this.clientUser = voiceChat.referenceStorage()
        .voiceUserRegistry()
        .getOrCreate(session.getUniqueId());
  }

  /**
   * The form is built before the save button, and updateButtons runs only once both exist, since
   * it reads the name field and sets the save button.
   */
  @Nullable
  @Override
  public Widget initialize() {
    FlexibleContentWidget windowWidget = new FlexibleContentWidget();
    windowWidget.addId("edit-channel");

    ComponentWidget titleWidget = ComponentWidget.i18n(
        "voicechat.activity.channels.popup.editChannel.title." + (this.edit ? "edit" : "create"));
    titleWidget.addId("title");
    windowWidget.addContent(titleWidget);

    FlexibleContentWidget form = createFormWidget();
    windowWidget.addFlexibleContent(form);

    HorizontalListWidget buttons = new HorizontalListWidget();
    buttons.addId("buttons");

    ButtonWidget cancelButton = ButtonWidget.i18n("labymod.ui.button.cancel");
    cancelButton.addId("cancel");
    cancelButton.setPressable(this::close);
    buttons.addEntry(cancelButton);

    this.saveButton = ButtonWidget.i18n(
        this.edit ? "labymod.ui.button.save"
            : "voicechat.activity.channels.popup.editChannel.create");
    this.saveButton.addId("save");
    this.saveButton.setPressable(this::submit);
    buttons.addEntry(this.saveButton);

    windowWidget.addContent(buttons);

    // Sets the starting enabled state of save from the name already in the field.
    this.updateButtons();

    return windowWidget;
  }

  /**
   * Builds two parallel columns, labels and inputs, whose rows line up by position. Each condition
   * that adds a label (indirect friends for FRIENDS, proximity for non-PUBLIC) must add its input
   * at the same place, or labels end up beside the wrong controls.
   */
  @NotNull
  private FlexibleContentWidget createFormWidget() {
    FlexibleContentWidget form = new FlexibleContentWidget();
    form.addId("form");

    VerticalListWidget<Widget> labels = new VerticalListWidget<>();
    labels.addId("labels");
    this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.name");
    this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.password");
    this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.visibility");

    if (this.properties.getVisibility() == ChannelVisibility.FRIENDS) {
      this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.indirectFriends");
    }

    this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.talkPower");

    if (this.properties.getVisibility() != ChannelVisibility.PUBLIC) {
      this.addLabel(labels, "voicechat.activity.channels.popup.editChannel.proximity");
    }

    form.addContent(labels);

    VerticalListWidget<Widget> inputs = new VerticalListWidget<>();
    inputs.addId("inputs");

    // A globally muted user may not rename the channel; the field stays read-only and its hover
    // text explains why.
    boolean isGloballyMuted = this.clientUser.isMuted();

    this.nameField = new TextFieldWidget();
    this.nameField.setText(this.properties.getName());
    this.nameField.maximalLength(20);
    this.nameField.setEditable(!isGloballyMuted);
    if (isGloballyMuted) {
      this.nameField.setHoverComponent(
          Component.translatable("voicechat.activity.channels.popup.editChannel.nameMutedHint"));
    }
    // The listener is attached after setText, so filling in the starting name does not run it.
    // Each edit stores the name and checks the save button again.
    this.nameField.updateListener(name -> {
      this.properties.setName(name);
      this.updateButtons();
    });
    inputs.addChild(this.nameField);

    TextFieldWidget passwordField = new TextFieldWidget();
    passwordField.setText(this.passwordText);
    passwordField.setHoverComponent(
        Component.translatable("voicechat.activity.channels.popup.editChannel.passwordHint"));
    passwordField.maximalLength(32);
    passwordField.password(true);
    // Also keeps the typed text in passwordText, so a rebuild after a visibility change refills
    // the field with it instead of the mask.
    passwordField.updateListener(plain -> {
      this.properties.setPasswordPlain(plain);
      this.passwordText = plain;
    });
    inputs.addChild(passwordField);

    this.filterDropdown = new DropdownWidget<>();
    this.filterDropdown.addAll(ChannelVisibility.VALUES);
    this.filterDropdown.setSelected(this.properties.getVisibility());
    this.filterDropdown.setTranslationKeyPrefix("voicechat.activity.channels.visibility");
    // The available options depend on the visibility, so rebuild the popup on change
    this.filterDropdown.setChangeListener(visibility -> {
      // The new value is stored before reInitialize so the rebuilt form reads it. For example,
      // switching from PUBLIC to FRIENDS adds both the indirect-friends row and the proximity row.
      this.properties.setVisibility(visibility);
      this.widget().reInitialize();
    });
    inputs.addChild(this.filterDropdown);

    // Shown only for FRIENDS, matching the label added in the labels column.
    if (this.properties.getVisibility() == ChannelVisibility.FRIENDS) {
      CheckBoxWidget indirectFriendsCheckbox = new CheckBoxWidget();
      indirectFriendsCheckbox.setState(
          this.properties.isIndirectFriends()
              ? CheckBoxWidget.State.CHECKED
              : CheckBoxWidget.State.UNCHECKED);
      indirectFriendsCheckbox.setHoverComponent(Component.translatable(
          "voicechat.activity.channels.popup.editChannel.indirectFriendsHint"));
      indirectFriendsCheckbox.setActionListener(() ->
          this.properties.setIndirectFriends(
              indirectFriendsCheckbox.state() == CheckBoxWidget.State.CHECKED));
      inputs.addChild(indirectFriendsCheckbox);
    }

    CheckBoxWidget talkPowerCheckbox = new CheckBoxWidget();
    talkPowerCheckbox.setState(
        this.properties.hasTalkPower()
            ? CheckBoxWidget.State.CHECKED
            : CheckBoxWidget.State.UNCHECKED);
    talkPowerCheckbox.setHoverComponent(
        Component.translatable("voicechat.activity.channels.popup.editChannel.talkPowerHint"));
    talkPowerCheckbox.setActionListener(() -> this.properties.setTalkPower(
        talkPowerCheckbox.state() == CheckBoxWidget.State.CHECKED));
    inputs.addChild(talkPowerCheckbox);

    // Proximity is offered for every visibility except PUBLIC, matching its label.
    if (this.properties.getVisibility() != ChannelVisibility.PUBLIC) {
      CheckBoxWidget proximityCheckbox = new CheckBoxWidget();
      proximityCheckbox.setState(
          this.properties.isProximity()
              ? CheckBoxWidget.State.CHECKED
              : CheckBoxWidget.State.UNCHECKED);
      proximityCheckbox.setHoverComponent(
          Component.translatable("voicechat.activity.channels.popup.editChannel.proximityHint"));
      // Stores true only when the box is checked and the visibility at click time is not PUBLIC.
      proximityCheckbox.setActionListener(
          () -> this.properties.setProximity(
              proximityCheckbox.state() == CheckBoxWidget.State.CHECKED
                  && this.properties.getVisibility() != ChannelVisibility.PUBLIC));
      inputs.addChild(proximityCheckbox);
    }

    form.addFlexibleContent(inputs);

    return form;
  }

  /**
   * Wraps each translated label in its own div with id label; one row per call, so call order sets
   * row order.
   */
  private void addLabel(VerticalListWidget<Widget> labels, String key) {
    DivWidget label = new DivWidget();
    label.addId("label");

    ComponentWidget text = ComponentWidget.i18n(key);
    label.addChild(text);

    labels.addChild(label);
  }

  /**
   * The current server address is set only when connected; with no server, whatever address the
   * properties already held is kept. An existing channel gets an update and a new one a create,
   * then the popup closes.
   */
  private void submit() {
    ServerData server = Laby.references().serverController().getCurrentServerData();
    if (server != null) {
      this.properties.setServerAddress(server.address().toString());
    }

    VoiceTransmitter transmitter = this.voiceConnector.transmitter();

    if (this.edit) {
      transmitter.sendUpdateChannel(this.channelId, this.properties);
    } else {
      transmitter.sendCreateChannel(this.properties);
    }

    this.close();
  }

  /**
   * Save is enabled only while the name field holds at least one character, e.g. clearing the
   * default name disables it.
   */
  private void updateButtons() {
    this.saveButton.setEnabled(!this.nameField.getText().isEmpty());
  }

  /**
   * The channel id turns on edit mode, and the result of clone() on its properties becomes the
   * object the form writes into.
   */
  public static EditChannelPopup edit(Channel channel) {
    return new EditChannelPopup(channel.getId(), channel.properties().clone());
  }

  /**
   * Makes a new channel owned by the session user, named after them with a suffix, with the
   * visibility the list is filtered to; the null id selects create mode. A PUBLIC filter gives a
   * form without the proximity row.
   */
  public static EditChannelPopup create(ChannelVisibility currentFilter) {
    ChannelProperties properties = new ChannelProperties();
    properties.setName(VoiceChatAddon.getSessionName() + "'s Channel");
    properties.setOwner(VoiceChatAddon.getSessionId());
    properties.setVisibility(currentFilter);

    return new EditChannelPopup(null, properties);
  }
}
