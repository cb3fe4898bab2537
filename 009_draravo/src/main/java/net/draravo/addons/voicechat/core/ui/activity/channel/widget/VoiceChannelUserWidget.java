/*
 * Draws one user row inside a channel listing: head, speaking state, name and badges, dimmed in
 * one proximity case. The constructor only builds a context menu, and only for users other than
 * the client. Which entries it holds depends on friendship, the client's permission in the
 * channel, ownership and the channel's talk power setting. Menu actions either change the
 * channel's properties in place and send them with the transmitter, or move the user to the lobby
 * channel. The row's children are added in initialize, in the order they appear.
 */
package net.draravo.addons.voicechat.core.ui.activity.channel.widget;

import java.util.Locale;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelController;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.client.transmitter.VoiceTransmitter;
import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.ui.VoiceChatTextures;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.context.ContextMenu;
import net.draravo.api.client.gui.screen.widget.context.ContextMenuEntry;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.draravo.api.client.gui.screen.widget.widgets.renderer.IconWidget;
import net.draravo.api.labyconnect.LabyConnectSession;
import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.TextFormat;
import net.draravo.voice.protocol.util.properties.ChannelProperties;

@AutoWidget
public class VoiceChannelUserWidget extends HorizontalListWidget {

  private final Channel channel;
  private final ChannelUser channelUser;
  private final VoiceUser voiceUser;

  public VoiceChannelUserWidget(Channel channel, ChannelUser user) {
    VoiceChatAddon voiceChat = VoiceChatAddon.INSTANCE;
    DefaultReferenceStorage reference = voiceChat.referenceStorage();
    this.channel = channel;
    this.channelUser = user;
    // The voice user is fetched or created by the user's id, and the transmitter is captured once
    // for all the menu handlers.
    this.voiceUser = reference.voiceUserRegistry().getOrCreate(user.getId());
    VoiceConnector connector = reference.voiceConnector();
    VoiceTransmitter transmitter = connector.transmitter();

    this.addId("user");

    // The client's own row gets no context menu at all.
    if (user.isClient()) {
      return;
    }

    ContextMenu menu = this.createContextMenu();
    menu.addEntry(ContextMenuEntry.builder()
        .text(Component.translatable("voicechat.activity.channels.context.manage"))
        .clickHandler((entry) -> {
          Laby.labyAPI().minecraft().minecraftWindow()
              .displayScreen(new VoiceChatUserActivity(voiceChat, user.getName(), user.getId()));
          return true;
        })
        .build());
    menu.addEntry(ContextMenuEntry.builder()
        .text(Component.translatable("labymod.activity.interactionMenu.entry.labynetProfile"))
        .clickHandler((entry) -> {
          OperatingSystem.getPlatform()
              .openUrl(String.format(Locale.ROOT, "https://laby.net/@%s", user.getName()));
          return true;
        })
        .build());

    // The friend request entry appears only for non-friends; clicking it sends nothing when
    // getSession returns null.
    if (!user.isFriend()) {
      menu.addEntry(ContextMenuEntry.builder()
          .text(Component.translatable("voicechat.activity.channels.context.addFriend"))
          .clickHandler((entry) -> {
            LabyConnectSession session = Laby.labyAPI().labyConnect().getSession();
            if (session != null) {
              session.sendFriendRequest(user.getName());
            }
            return true;
          })
          .build());
    }

    // Moderation entries appear only when the client has permission in this channel.
    if (channel.hasClientPermission()) {
      menu.addEntry(ContextMenuEntry.builder()
          .text(Component.translatable("voicechat.activity.channels.context.kick"))
          .clickHandler((entry) -> {
            // Kicking only moves the user to the lobby channel; the channel properties are not
            // changed.
            transmitter.sendMovePlayerToChannel(this.channelUser.getId(), LobbyChannel.ID);

            return true;
          })
          .build());

      menu.addEntry(ContextMenuEntry.builder()
          .text(Component.translatable("voicechat.activity.channels.context.ban"))
          .clickHandler((entry) -> {
            // Ban first records the user in the properties, then moves them out and sends the
            // changed properties, so the update carries the ban.
            this.channel.properties().ban(this.channelUser.getId());
            transmitter.sendMovePlayerToChannel(this.channelUser.getId(), LobbyChannel.ID);
            transmitter.sendUpdateChannel(this.channel.getId(), this.channel.properties());

            return true;
          })
          .build());

      // For the channel owner the menu ends here, so an owner row has no talk power or promote
      // entries.
      if (this.channel.isOwner(this.channelUser)) {
        return;
      }

      ChannelProperties channelProperties = this.channel.properties();
      // Per-user grant and revoke entries exist only when hasTalkPower() is false, and the one
      // offered is the opposite of the user's current canTalk state.
      if (!channelProperties.hasTalkPower()) {
        if (channelProperties.canTalk(this.channelUser.getId())) {
          menu.addEntry(ContextMenuEntry.builder()
              .text(Component.translatable("voicechat.activity.channels.context.revokeTalkPower"))
              .clickHandler((entry) -> {
                this.channel.properties().removeTalker(this.channelUser.getId());
                transmitter.sendUpdateChannel(this.channel.getId(), this.channel.properties());

                return true;
              })
              .build());
        } else {
          menu.addEntry(ContextMenuEntry.builder()
              .text(Component.translatable("voicechat.activity.channels.context.grantTalkPower"))
              .clickHandler((entry) -> {
                this.channel.properties().addTalker(this.channelUser.getId());
                transmitter.sendUpdateChannel(this.channel.getId(), this.channel.properties());
                return true;
              })
              .build());
        }
      }

      menu.addEntry(ContextMenuEntry.builder()
          .text(Component.translatable("voicechat.activity.channels.context.promote"))
          .clickHandler((entry) -> {
            // Promoting makes this user the owner in the properties and sends the update.
            this.channel.properties().setOwner(this.channelUser.getId());
            transmitter.sendUpdateChannel(this.channel.getId(), this.channel.properties());

            return true;
          })
          .build());
    }
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    IconWidget headWidget = new IconWidget(Icon.head(this.channelUser.getId()));
    headWidget.addId("head");
    this.addEntry(headWidget);

    // No state icon is added when the state is null; a user talking in another channel is shown as
    // not talking in this listing.
    AudioStreamState state = this.channelUser.getAudioStreamState(true);
    if (state != null) {
      if (state == AudioStreamState.IN_ANOTHER_CHANNEL) {
        state = AudioStreamState.NOT_TALKING;
      }

      IconWidget stateIconWidget = new IconWidget(state.getIcon());
      stateIconWidget.addId("state");
      // Turns the enum name into the translation key suffix, e.g. NOT_TALKING becomes notTalking.
      String id = TextFormat.SNAKE_CASE.toLowerCamelCase(state.name());

      stateIconWidget.setHoverComponent(
          Component.translatable("voicechat.activity.channels.talkState." + id));
      this.addEntry(stateIconWidget);
    }

    Component nameComponent = this.channelUser.getDisplayName();
    ComponentWidget nameWidget = ComponentWidget.component(nameComponent);
    nameWidget.addId("name");
    this.addEntry(nameWidget);

    String code = this.channelUser.properties().getCountryCode();
    // No country badge is added when the code is null or fromCode yields null, and lobby rows
    // never show one.
    CountryCode countryCode = code == null ? null : CountryCode.fromCode(code);
    if (countryCode != null && !(this.channel instanceof LobbyChannel)) {
      IconWidget languageWidget = new IconWidget(countryCode.getIcon());
      languageWidget.addId("language", "badge");
      languageWidget.setHoverComponent(Component.text(countryCode.getPrimaryName()));
      this.addEntry(languageWidget);
    }

    // Follows the same rule as the menu: a badge only when hasTalkPower() is false, showing
    // granted or revoked from canTalk.
    if (!this.channel.properties().hasTalkPower()) {
      boolean canTalk = this.channel.properties().canTalk(this.channelUser.getId());

      IconWidget talkPowerWidget = new IconWidget(
          canTalk ? VoiceChatTextures.SpriteCommon.CHANNEL_TALK_POWER_GRANTED
              : VoiceChatTextures.SpriteCommon.CHANNEL_TALK_POWER_REVOKED);
      talkPowerWidget.addId("talkPower", "badge");
      talkPowerWidget.setHoverComponent(
          Component.translatable("voicechat.activity.channels.badges.talkPower" + (canTalk
              ? "Granted" : "Revoked")));
      this.addEntry(talkPowerWidget);
    }

    if (this.channelUser.isFriend()) {
      IconWidget friendWidget = new IconWidget(VoiceChatTextures.SpriteCommon.CHANNEL_FRIEND);
      friendWidget.addId("friend", "badge");
      friendWidget.setHoverComponent(
          Component.translatable("voicechat.activity.channels.badges.friend"));
      this.addEntry(friendWidget);
    }

    if (this.channel.isOwner(this.channelUser)) {
      IconWidget ownerWidget = new IconWidget(VoiceChatTextures.SpriteCommon.CHANNEL_OWNER);
      ownerWidget.addId("owner", "badge");
      ownerWidget.setHoverComponent(
          Component.translatable("voicechat.activity.channels.badges.owner"));
      this.addEntry(ownerWidget);
    }

    VoiceChatAddon voiceChat = VoiceChatAddon.INSTANCE;
    DefaultReferenceStorage reference = voiceChat.referenceStorage();
    ChannelController channelController = reference.channelController();

    // The row is dimmed to half opacity only when all three hold: the channel uses proximity, the
    // user is not visible in proximity, and the client is in this same channel. The same user seen
    // from another channel stays fully opaque.
    boolean isClientInSameChannel = this.channel.getId()
        .equals(channelController.getCurrentChannelId());

    boolean isVisible =
        !this.channel.properties().isProximity()
            || this.voiceUser.isVisibleInProximity()
            || !isClientInSameChannel;
    this.opacity().set(isVisible ? 1.0F : 0.5F);
  }

  /**
   * This user's position in the channel's sorted user list, used to order the rows.
   */
  public int getSortingValue() {
    return this.channel.users().sorted().indexOf(this.channelUser);
  }

  public Channel getChannel() {
    return this.channel;
  }

  public ChannelUser getChannelUser() {
    return this.channelUser;
  }

  public VoiceUser getVoiceUser() {
    return this.voiceUser;
  }
}
