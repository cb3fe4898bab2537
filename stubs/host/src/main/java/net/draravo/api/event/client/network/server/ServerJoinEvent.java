// Stand-in for the host's event fired on joining a game server.
package net.draravo.api.event.client.network.server;

import net.draravo.api.client.network.server.ServerData;
import net.draravo.api.event.Event;

public class ServerJoinEvent implements Event {

  private final ServerData serverData;

  public ServerJoinEvent(ServerData serverData) {
    this.serverData = serverData;
  }

  public ServerData serverData() {
    return this.serverData;
  }
}
