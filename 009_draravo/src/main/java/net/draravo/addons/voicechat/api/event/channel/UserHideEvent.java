/*
 * Event naming a user by UUID together with the channel involved. Both are annotated non-null in
 * the constructor and accessors, so listeners need no null checks.
 */
package net.draravo.addons.voicechat.api.event.channel;

import java.util.UUID;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

public class UserHideEvent implements Event {

  @NotNull
  private final UUID userId;
  @NotNull
  private final Channel channel;

  public UserHideEvent(@NotNull UUID userId, @NotNull Channel channel) {
    this.userId = userId;
    this.channel = channel;
  }

  @NotNull
  public UUID getUserId() {
    return this.userId;
  }

  @NotNull
  public Channel channel() {
    return this.channel;
  }
}
