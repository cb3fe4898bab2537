/*
 * Event recording the client's move between channels as two UUIDs, the previous and the new
 * channel id. Both are stored once and exposed through getters.
 */
package net.draravo.addons.voicechat.api.event.channel;

import java.util.UUID;

import net.draravo.api.event.Event;

public class ClientChannelSwitchEvent implements Event {

  private final UUID previousChannelId;
  private final UUID newChannelId;

  public ClientChannelSwitchEvent(UUID previousChannelId, UUID newChannelId) {
    this.previousChannelId = previousChannelId;
    this.newChannelId = newChannelId;
  }

  public UUID getPreviousChannelId() {
    return this.previousChannelId;
  }

  public UUID getNewChannelId() {
    return this.newChannelId;
  }
}
