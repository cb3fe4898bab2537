// Stand-in for the host's player entity: profile, name and tab-list entry.
package net.draravo.api.client.entity.player;

import net.draravo.api.client.entity.Entity;
import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.mojang.GameProfile;
import net.draravo.api.util.math.vector.FloatVector3;

public class Player extends Entity {

  private final GameProfile profile;
  private boolean dead;

  public Player(GameProfile profile, FloatVector3 position) {
    super(profile.getUniqueId(), position);
    this.profile = profile;
  }

  public String getName() {
    return this.profile.getUsername();
  }

  public NetworkPlayerInfo getNetworkPlayerInfo() {
    return null;
  }

  public boolean isDead() {
    return this.dead;
  }

  public GameProfile profile() {
    return this.profile;
  }

  public void setDead(boolean dead) {
    this.dead = dead;
  }
}
