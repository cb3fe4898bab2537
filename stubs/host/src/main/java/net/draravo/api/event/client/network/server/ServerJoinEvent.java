// Stand-in for the host's ServerJoinEvent.
package net.draravo.api.event.client.network.server;

public class ServerJoinEvent {

  public Object serverData() {
    return null;
  }
}
