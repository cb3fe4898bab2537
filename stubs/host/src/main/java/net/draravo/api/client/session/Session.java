// Stand-in for the host's game session (name, id, premium account).
package net.draravo.api.client.session;

import java.util.UUID;

public class Session {

  private final String username;
  private final UUID uniqueId;
  private final boolean premium;

  public Session(String username, UUID uniqueId, boolean premium) {
    this.username = username;
    this.uniqueId = uniqueId;
    this.premium = premium;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public String getUsername() {
    return this.username;
  }

  public boolean isPremium() {
    return this.premium;
  }
}
