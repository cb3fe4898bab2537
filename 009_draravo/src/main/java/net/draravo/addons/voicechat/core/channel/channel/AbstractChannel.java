/*
 * Base class for voice channels. It holds a fixed UUID, a replaceable ChannelProperties object and
 * an Index of users, ordered by a comparator that asks each user for its priority in this channel.
 * Equality and hashing go by id within the same concrete class, and subclasses supply the name,
 * icon and permission rules.
 */
package net.draravo.addons.voicechat.core.channel.channel;

import java.util.Locale;
import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.addons.voicechat.api.channel.util.Index;
import net.draravo.voice.protocol.util.properties.ChannelProperties;

public abstract class AbstractChannel implements Channel {

  protected final UUID id;
  protected Index<ChannelUser> users;
  protected ChannelProperties properties;

  public AbstractChannel(UUID id) {
    // Orders users by descending priority, then by lowercase name. For example, priorities 5 and 2
    // put the user with 5 first, while equal priorities put Alice before bob. Locale.ENGLISH keeps
    // the lowercasing independent of the system locale.
    this.users = new Index<>(
        (user1, user2) -> {
          int priority1 = user1.getPriorityForChannel(this);
          int priority2 = user2.getPriorityForChannel(this);
          if (priority1 != priority2) {
            return Integer.compare(priority2, priority1);
          }
          return user1.getName().toLowerCase(Locale.ENGLISH)
              .compareTo(user2.getName().toLowerCase(Locale.ENGLISH));
        }
    );
    this.properties = new ChannelProperties();
    this.id = id;
  }

  @Override
  public UUID getId() {
    return this.id;
  }

  @Override
  public Index<ChannelUser> users() {
    return this.users;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Because getClass is compared, a lobby channel and a custom channel with the same id are
    // never equal.
    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }
    AbstractChannel that = (AbstractChannel) obj;
    return this.id.equals(that.id);
  }

  @Override
  public int hashCode() {
    return this.id.hashCode();
  }

  public void removeUser(UUID userId) {
    this.users.removeById(userId);
  }

  public void addUser(ChannelUser user) {
    this.users.add(user);
  }

  @Override
  public ChannelProperties properties() {
    return this.properties;
  }

  @Override
  public boolean isDefault() {
    return getId().equals(LobbyChannel.ID);
  }

  @Override
  public boolean hasSounds() {
    return true;
  }

  public void update(ChannelProperties properties) {
    this.properties =  properties;
    this.users.setDirty();
  }
}
