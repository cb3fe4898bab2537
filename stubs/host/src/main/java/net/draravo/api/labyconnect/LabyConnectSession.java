// Stand-in for the host's LabyConnectSession.
package net.draravo.api.labyconnect;

public class LabyConnectSession {

  public boolean getFriend(java.util.UUID a0) {
    return false;
  }

  public void sendFriendRequest(String a0) {
  }
}
