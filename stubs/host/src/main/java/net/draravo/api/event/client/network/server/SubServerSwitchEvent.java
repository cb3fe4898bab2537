// Stand-in for the host's event fired on a switch between a network's sub-servers.
package net.draravo.api.event.client.network.server;

import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.Event;

public class SubServerSwitchEvent implements Event {

  private final ServerData serverData;

  public SubServerSwitchEvent(ServerData serverData) {
    this.serverData = serverData;
  }

  public ServerData serverData() {
    return this.serverData;
  }
}
