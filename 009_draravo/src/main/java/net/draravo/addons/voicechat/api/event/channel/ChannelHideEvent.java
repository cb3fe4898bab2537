package net.draravo.addons.voicechat.api.event.channel;

import java.util.UUID;

import net.draravo.api.event.Event;

/**
 * Invoked when the client should hide a channel from the GUI.
 */
public class ChannelHideEvent implements Event {

  private final UUID channelId;

  /**
   * Only the id is kept, not the Channel, so listeners resolve it themselves.
   */
  public ChannelHideEvent(UUID channel) {
    this.channelId = channel;
  }

  public UUID getChannelId() {
    return this.channelId;
  }
}
