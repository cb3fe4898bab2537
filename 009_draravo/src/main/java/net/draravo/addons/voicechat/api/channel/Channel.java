package net.draravo.addons.voicechat.api.channel;

import java.util.Objects;
import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.util.Identifiable;
import net.draravo.addons.voicechat.api.channel.util.Index;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.util.StringUtil;
import net.draravo.voice.protocol.util.properties.ChannelProperties;
import net.draravo.voice.protocol.util.properties.ChannelVisibility;

/**
 * Represents a communication channel within the system. Implements the {@link Identifiable}
 * interface to allow identification via a unique ID.
 */
public interface Channel extends Identifiable {

  /**
   * Retrieves the name of the channel.
   *
   * @return the name of the channel
   */
  String getName();

  /**
   * Returns the index containing all users associated with this channel.
   *
   * @return a collection of users in the channel
   */
  Index<ChannelUser> users();

  /**
   * Returns the channel properties, defining settings and attributes for the channel.
   *
   * @return the channel's properties
   */
  ChannelProperties properties();

  /**
   * Returns the icon associated with this channel. Intended to return an icon for display in the
   * GUI.
   *
   * @return an {@link Icon} representing the channel
   */
  Icon getIcon();

  /**
   * Returns a tooltip component for the channel. Intended to return a tooltip component for display
   * in the GUI.
   *
   * @return a {@link Component} representing the tooltip for the channel
   */
  Component getIconToolTip();

  /**
   * Retrieves whether this client is the owner of the channel.
   *
   * @return true if this client owns the channel, otherwise false
   */
  boolean isClientOwner();

  /**
   * Conducts a permissions check for a given channel user in accordance with the channel's
   * configured settings.
   *
   * @param user the channel user whose permissions are being evaluated
   * @return true if the specified user has the required permissions, otherwise false
   */
  boolean hasPermission(ChannelUser user);

  /**
   * Retrieves whether the client has the required permissions to perform actions on this channel.
   *
   * @return true if the client possesses the necessary permissions, otherwise false
   */
  boolean hasClientPermission();

  /**
   * Retrieves the creation time, in milliseconds, of the channel.
   *
   * @return the creation time of the channel as a long value
   */
  long getCreationTime();

  /**
   * Indicates whether this is a default channel.
   *
   * @return true if the channel is a default channel, otherwise false
   */
  boolean isDefault();

  /**
   * Indicates whether the channel has associated sounds.
   *
   * @return true if the channel contains sounds, otherwise false
   */
  boolean hasSounds();

  /**
   * Checks if the given user is the owner of the current channel.
   *
   * @param user the channel user to check ownership for
   * @return true if the specified user is the owner of the channel, otherwise false
   */
  default boolean isOwner(ChannelUser user) {
    // Ownership is decided by id only, so any instance with the same UUID counts.
    return this.isOwner(user.getId());
  }

  /**
   * Checks if the specified UUID matches the owner of the channel.
   *
   * @param id the UUID of the user whose ownership is being checked
   * @return true if the given UUID corresponds to the channel's owner, otherwise false
   */
  default boolean isOwner(UUID id) {
    // The owner property may be null, and Objects.equals treats null safely. A null id therefore
    // matches a channel with no owner.
    return Objects.equals(this.properties().getOwner(), id);
  }

  /**
   * Case-insensitive substring match on the channel name or any member's name. The query is
   * trimmed first, and a blank query matches every channel. A null query throws.
   */
  default boolean matchesQuery(String query) {
    query = query.trim();
    if (query.isEmpty()) {
      return true;
    }

    if (StringUtil.containsIgnoreCase(this.getName(), query)) {
      return true;
    }

    for (ChannelUser user : this.users().unsorted()) {
      if (StringUtil.containsIgnoreCase(user.getName(), query)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Exact equality with the filter, with no ordering or hierarchy between visibility values.
   */
  default boolean isVisibleForVisibility(ChannelVisibility filter) {
    return this.properties().getVisibility() == filter;
  }
}
