// Stand-in for the host's account profile (id and name).
package net.draravo.api.mojang;

import java.util.UUID;

public class GameProfile {

  private final UUID uniqueId;
  private final String username;

  public GameProfile(UUID uniqueId, String username) {
    this.uniqueId = uniqueId;
    this.username = username;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public String getUsername() {
    return this.username;
  }
}
