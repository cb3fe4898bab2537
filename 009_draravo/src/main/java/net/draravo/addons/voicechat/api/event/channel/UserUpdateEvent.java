/*
 * Event wrapping one updated channel user. It is stored in a single non-null final field set at
 * construction and returned by user().
 */
package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.addons.voicechat.api.channel.ChannelUser;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

public class UserUpdateEvent implements Event {

  @NotNull
  private final ChannelUser user;

  public UserUpdateEvent(@NotNull ChannelUser user) {
    this.user = user;
  }

  @NotNull
  public ChannelUser user() {
    return this.user;
  }
}
