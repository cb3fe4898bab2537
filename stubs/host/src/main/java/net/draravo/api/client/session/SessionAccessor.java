// Stand-in for the host's access to the current game session; a test or the start sets it.
package net.draravo.api.client.session;

public class SessionAccessor {

  private Session session;

  public Session getSession() {
    return this.session;
  }

  public void setSession(Session session) {
    this.session = session;
  }
}
