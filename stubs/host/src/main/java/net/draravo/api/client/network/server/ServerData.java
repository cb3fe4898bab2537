// Stand-in for the host's ServerData.
package net.draravo.api.client.network.server;

public class ServerData {

  public net.draravo.api.client.network.server.ServerData address() {
    return null;
  }
}
