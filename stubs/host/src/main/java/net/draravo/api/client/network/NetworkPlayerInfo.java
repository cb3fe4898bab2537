// Stand-in for the host's tab-list entry of a player.
package net.draravo.api.client.network;

import net.draravo.api.client.scoreboard.ScoreboardTeam;
import net.draravo.api.mojang.GameProfile;

public class NetworkPlayerInfo {

  private final GameProfile profile;

  public NetworkPlayerInfo(GameProfile profile) {
    this.profile = profile;
  }

  public ScoreboardTeam getTeam() {
    return null;
  }

  public GameProfile profile() {
    return this.profile;
  }
}
