// Stand-in for the host's server controller: the server the client is on, if any.
package net.draravo.api.client.network.server;

public class ServerController {

  private ServerData currentServerData;

  public ServerData getCurrentServerData() {
    return this.currentServerData;
  }

  public void setCurrentServerData(ServerData currentServerData) {
    this.currentServerData = currentServerData;
  }
}
