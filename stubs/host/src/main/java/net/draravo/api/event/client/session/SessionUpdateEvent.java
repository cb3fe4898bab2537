// Stand-in for the host's event fired when the game session changes.
package net.draravo.api.event.client.session;

import net.draravo.api.client.session.Session;
import net.draravo.api.event.Event;

public class SessionUpdateEvent implements Event {

  private final Session newSession;

  public SessionUpdateEvent(Session newSession) {
    this.newSession = newSession;
  }

  public Session newSession() {
    return this.newSession;
  }
}
