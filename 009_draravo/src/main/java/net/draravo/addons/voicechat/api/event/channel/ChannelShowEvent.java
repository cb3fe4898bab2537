/*
 * Event carrying one channel. The reference is fixed at construction, and channel() returns it
 * unchanged.
 */
package net.draravo.addons.voicechat.api.event.channel;

import net.draravo.addons.voicechat.api.channel.Channel;
import net.draravo.api.event.Event;

public class ChannelShowEvent implements Event {

  private final Channel channel;

  public ChannelShowEvent(Channel channel) {
    this.channel = channel;
  }

  public Channel channel() {
    return this.channel;
  }
}
