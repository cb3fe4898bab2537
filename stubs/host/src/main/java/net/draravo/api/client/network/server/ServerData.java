// Stand-in for the host's entry of a game server (name and address).
package net.draravo.api.client.network.server;

public class ServerData {

  private final String name;
  private final ServerAddress address;

  public ServerData(String name, ServerAddress address) {
    this.name = name;
    this.address = address;
  }

  public ServerAddress address() {
    return this.address;
  }

  public String getName() {
    return this.name;
  }
}
