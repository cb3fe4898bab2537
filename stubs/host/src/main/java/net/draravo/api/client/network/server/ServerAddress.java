// Stand-in for the host's game server address.
package net.draravo.api.client.network.server;

public class ServerAddress {

  private final String host;
  private final int port;

  public ServerAddress(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public String getHost() {
    return this.host;
  }

  public int getPort() {
    return this.port;
  }

  @Override
  public String toString() {
    return this.host + ":" + this.port;
  }
}
