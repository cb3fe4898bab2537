// Stand-in for the host's LabyConnectSession.
package net.draravo.api.labyconnect;

public class LabyConnectSession {

  /**
   * Always null here, for any id.
   */
  public net.draravo.api.labyconnect.protocol.model.friend.Friend getFriend(java.util.UUID a0) {
    return null;
  }

  public void sendFriendRequest(String a0) {
  }
}
