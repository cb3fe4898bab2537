package net.draravo.addons.voicechat.api.channel;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.channel.util.Identifiable;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.TextColor;
import net.draravo.api.client.component.format.TextDecoration;
import net.draravo.api.labyconnect.LabyConnectSession;
import net.draravo.api.user.GameUser;
import net.draravo.api.user.GameUserService;
import net.draravo.api.user.group.Group;
import net.draravo.api.user.group.GroupDisplayType;
import net.draravo.voice.protocol.util.properties.UserProperties;

/**
 * Represents a user within a voice channel. Implements the {@link Identifiable} interface to allow
 * identification through a unique ID.
 */
public interface ChannelUser extends Identifiable {

  /**
   * Retrieves the name of the channel user. If the name is null, it defaults to "&lt;unknown&gt;".
   *
   * @return the name of the channel user or "&lt;unknown&gt;" if the name is null.
   */
  default String getName() {
    // Falls back to a placeholder so that callers such as matchesQuery and getDisplayName always
    // get a non-null name.
    String name = this.properties().getName();
    return name == null ? "<unknown>" : name;
  }

  /**
   * Returns the channel properties associated with the user.
   *
   * @return the user's channel properties
   */
  UserProperties properties();

  /**
   * Returns the audio stream state associated with this object.
   *
   * @return the current audio stream state
   */
  AudioStreamState getAudioStreamState(boolean voiceChannelContext);

  /**
   * Checks if the user channel corresponds to the client user channel.
   *
   * @return true if the user channel is the client's channel, false otherwise
   */
  boolean isClient();

  /**
   * Determines whether this channel user is a friend of the client user. Friendship status is based
   * on the friend list of the current client user's LabyConnect session.
   *
   * @return true if this channel user is a friend, false otherwise
   */
  default boolean isFriend() {
    // Without a session, nobody counts as a friend.
    LabyConnectSession session = Laby.labyAPI().labyConnect().getSession();
    if (session == null) {
      return false;
    }

    return session.getFriend(this.getId()) != null;
  }

  /**
   * Gets the {@link GameUser} associated and identified by this channel user using the services of
   * the {@link GameUserService}.
   *
   * @return the {@link GameUser} instance
   */
  default GameUser gameUser() {
    return Laby.references().gameUserService().gameUser(this.getId());
  }

  /**
   * Determines whether the user is allowed to talk in the given context.
   *
   * @param voiceChannelContext a boolean flag indicating if the channel is a voice-related context.
   * @return true if the user can talk, false otherwise.
   */
  default boolean canTalk(boolean voiceChannelContext) {
    // The flag selects which audio stream state is consulted, so the same user can talk in one
    // context and not in the other.
    return this.getAudioStreamState(voiceChannelContext).canTalk();
  }

  /**
   * Determines whether the user is permitted to listen based on the given voice channel context.
   *
   * @param voiceChannelContext true if the user is in the voice channel context; false otherwise.
   * @return true if the user can listen, false otherwise.
   */
  default boolean canListen(boolean voiceChannelContext) {
    return this.getAudioStreamState(voiceChannelContext).canListen();
  }

  /**
   * Retrieves the display name of the channel user, styled with a text color. If the user is the
   * client, the display name is also rendered in bold.
   *
   * @return a {@link Component} representing the display name of the channel user, styled
   * appropriately based on their identity.
   */
  default Component getDisplayName() {
    TextColor textColor = this.gameUser().displayColor();
    Component component = Component.text(this.getName(), textColor);

    if (this.isClient()) {
      component.decorate(TextDecoration.BOLD);
    }

    return component;
  }

  /**
   * Sort priority within a channel, higher first. Owner is 3, staff is 2, and a LabyMod Plus user
   * or anyone with a displayed group is 1. Everyone else is 0.
   */
  default int getPriorityForChannel(Channel channel) {
    UUID id = this.getId();
    GameUserService service = Laby.references().gameUserService();
    Group group = service.gameUser(id).visibleGroup();

    // Checked before the group, so a staff member who owns the channel still gets 3.
    if (channel.isOwner(id)) {
      return 3;
    }

    if (group.isStaff()) {
      return 2;
    }

    // Parsed as isLabyModPlus || (type != NONE && type != null). A null display type only passes
    // through the Plus check.
    if (group.isLabyModPlus() || (group.getDisplayType() != GroupDisplayType.NONE) && group.getDisplayType() != null) {
      return 1;
    }

    return 0;
  }

}
