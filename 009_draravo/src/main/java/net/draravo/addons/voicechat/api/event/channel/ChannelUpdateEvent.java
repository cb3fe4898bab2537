/*
 * Event wrapping one updated channel. The field, constructor and accessor are annotated non-null,
 * so listeners can use the channel without a null check.
 */
package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.api.event.Event;

import org.jetbrains.annotations.NotNull;

public class ChannelUpdateEvent implements Event {

  @NotNull
  private final Channel channel;

  public ChannelUpdateEvent(@NotNull Channel channel) {
    this.channel = channel;
  }

  @NotNull
  public Channel channel() {
    return this.channel;
  }
}
