// Stand-in for the host's local player.
package net.draravo.api.client.entity.player;

import java.util.UUID;
import net.draravo.api.mojang.GameProfile;
import net.draravo.api.util.math.vector.FloatVector3;

public class ClientPlayer extends Player {

  public ClientPlayer(FloatVector3 position) {
    this(new GameProfile(new UUID(0, 0), "Player"), position);
  }

  public ClientPlayer(GameProfile profile, FloatVector3 position) {
    super(profile, position);
  }
}
