/*
 * Event holding a full channel user object, not just an id, together with its channel. Both fields
 * are annotated non-null and set once in the constructor.
 */
package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

public class UserShowEvent implements Event {

  @NotNull
  private final ChannelUser user;
  @NotNull
  private final Channel channel;

  public UserShowEvent(@NotNull ChannelUser user, @NotNull Channel channel) {
    this.user = user;
    this.channel = channel;
  }

  @NotNull
  public ChannelUser user() {
    return this.user;
  }

  @NotNull
  public Channel channel() {
    return this.channel;
  }
}
