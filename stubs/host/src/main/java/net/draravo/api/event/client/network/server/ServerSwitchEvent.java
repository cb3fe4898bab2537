// Stand-in for the host's ServerSwitchEvent.
package net.draravo.api.event.client.network.server;

public class ServerSwitchEvent {

  public Object newServerData() {
    return null;
  }
}
