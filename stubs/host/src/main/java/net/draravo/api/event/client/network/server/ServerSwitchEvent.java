// Stand-in for the host's event fired on a switch to another game server.
package net.draravo.api.event.client.network.server;

import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.Event;

public class ServerSwitchEvent implements Event {

  private final ServerData newServerData;

  public ServerSwitchEvent(ServerData newServerData) {
    this.newServerData = newServerData;
  }

  public ServerData newServerData() {
    return this.newServerData;
  }
}
