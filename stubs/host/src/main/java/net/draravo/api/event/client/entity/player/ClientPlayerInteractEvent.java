// Stand-in for the host's event fired when the player attacks or uses something.
package net.draravo.api.event.client.entity.player;

import net.draravo.api.client.entity.player.ClientPlayer;
import net.draravo.api.event.Event;

public class ClientPlayerInteractEvent implements Event {

  private final ClientPlayer clientPlayer;
  private final InteractionType type;

  public ClientPlayerInteractEvent(ClientPlayer clientPlayer, InteractionType type) {
    this.clientPlayer = clientPlayer;
    this.type = type;
  }

  public ClientPlayer clientPlayer() {
    return this.clientPlayer;
  }

  public InteractionType type() {
    return this.type;
  }

  public enum InteractionType {
    ATTACK,
    INTERACT
  }
}
