// Stand-in for the host's friend-network connection: no session here unless a test sets one.
package net.draravo.api.labyconnect;

public class LabyConnect {

  private LabyConnectSession session;

  public LabyConnectSession getSession() {
    return this.session;
  }

  public void setSession(LabyConnectSession session) {
    this.session = session;
  }
}
