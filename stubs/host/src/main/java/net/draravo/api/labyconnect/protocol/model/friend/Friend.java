// Stand-in for the host's Friend.
package net.draravo.api.labyconnect.protocol.model.friend;

public class Friend {

  public Object isOnline() {
    return null;
  }
}
