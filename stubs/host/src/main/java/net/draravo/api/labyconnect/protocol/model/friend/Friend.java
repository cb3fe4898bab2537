// Stand-in for the host's friend entry.
package net.draravo.api.labyconnect.protocol.model.friend;

public class Friend {

  private final boolean online;

  public Friend(boolean online) {
    this.online = online;
  }

  public boolean isOnline() {
    return this.online;
  }
}
