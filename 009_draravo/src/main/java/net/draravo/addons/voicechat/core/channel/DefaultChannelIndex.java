/*
 * Holds the channels known to the client along with a map from user ID to channel ID, so a user's
 * channel is found without scanning every channel. Channels sit in an Index ordered by creation
 * time. The add, remove and clear methods change both structures together, and user lookups go
 * through the map first and then the Index.
 */
package net.draravo.addons.voicechat.core.channel;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelIndex;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.channel.util.Index;
import net.draravo.addons.voicechat.core.channel.channel.AbstractChannel;

import org.jetbrains.annotations.NotNull;

public class DefaultChannelIndex implements ChannelIndex {

  /**
   * The comparator makes sorted() return channels in ascending creation time.
   */
  private final Index<Channel> index = new Index<>(Comparator.comparingLong(Channel::getCreationTime));
  /**
   * Holds one entry per user, so a user maps to at most one channel, and a new put replaces the
   * old channel ID.
   */
  private final Map<UUID, UUID> userId2ChannelId = new HashMap<>();

  @Override
  public Channel getChannelByChannelId(UUID id) {
    return this.index.getById(id);
  }

  @Override
  public Channel getChannelByUserId(UUID userId) {
    // Returns null when the user has no mapping or the mapped channel is no longer in the Index.
    UUID channelId = this.userId2ChannelId.get(userId);
    if (channelId == null) {
      return null;
    }

    return this.getChannelByChannelId(channelId);
  }

  @Override
  public ChannelUser getChannelUserById(UUID userId) {
    Channel channel = this.getChannelByUserId(userId);
    if (channel == null) {
      return null;
    }

    return channel.users().getById(userId);
  }

  public void addChannel(Channel channel) {
    this.index.add(channel);

    // Users the channel already holds are mapped too, so lookups by user work for them at once.
    for (ChannelUser user : channel.users().unsorted()) {
      this.userId2ChannelId.put(user.getId(), channel.getId());
    }
  }

  public void addUserToChannel(Channel channel, ChannelUser user) {
    this.userId2ChannelId.put(user.getId(), channel.getId());
    ((AbstractChannel) channel).addUser(user);
  }

  public void removeUserFromChannel(UUID channelId, UUID userId) {
    UUID storedChannelId = this.userId2ChannelId.get(userId);
    // The mapping must name this channel; for example, a user mapped to channel B but removed from
    // channel A throws before anything changes.
    if (storedChannelId == null || !storedChannelId.equals(channelId)) {
      throw new IllegalArgumentException("User with id " + userId + " not in the channel with id " + channelId);
    }

    AbstractChannel channel = (AbstractChannel) this.getChannelByChannelId(channelId);
    if (channel == null) {
      throw new IllegalArgumentException("Channel with id " + channelId + " not found");
    }

    channel.removeUser(userId);
    this.userId2ChannelId.remove(userId);
  }

  public void removeChannelByChannelId(UUID id) {
    Channel channel = this.getChannelByChannelId(id);
    if (channel == null) {
      throw new IllegalArgumentException("Channel with id " + id + " not found");
    }

    this.removeChannel(channel);
  }

  public void removeChannel(Channel channel) {
    // Mappings for every current user are dropped first, so none is left pointing at the removed
    // channel.
    for (ChannelUser user : channel.users().unsorted()) {
      this.userId2ChannelId.remove(user.getId());
    }

    this.index.remove(channel);
  }

  public void clear() {
    this.userId2ChannelId.clear();
    this.index.clear();
  }

  @Override
  @NotNull
  public List<Channel> sorted() {
    return this.index.sorted();
  }

  @NotNull
  public List<Channel> unsorted() {
    return this.index.unsorted();
  }

}
