// Stand-in for the host's SessionUpdateEvent.
package net.draravo.api.event.client.session;

public class SessionUpdateEvent {

  public Object newSession() {
    return null;
  }
}
