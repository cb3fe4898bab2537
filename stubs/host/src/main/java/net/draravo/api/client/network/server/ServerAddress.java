// Stand-in for the host's ServerAddress.
package net.draravo.api.client.network.server;

public class ServerAddress {

  public Object getHost() {
    return null;
  }

  public Object getPort() {
    return null;
  }
}
