// Stand-in for the host's local player: only its position.
package net.draravo.api.client.entity.player;

import net.draravo.api.util.math.vector.FloatVector3;

public class ClientPlayer {

  private final FloatVector3 position;

  public ClientPlayer(FloatVector3 position) {
    this.position = position;
  }

  public FloatVector3 position() {
    return this.position;
  }
}
