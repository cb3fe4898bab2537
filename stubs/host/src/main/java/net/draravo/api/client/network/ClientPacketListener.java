// Stand-in for the host's ClientPacketListener.
package net.draravo.api.client.network;

public class ClientPacketListener {

  public net.draravo.api.client.network.NetworkPlayerInfo getNetworkPlayerInfo(java.util.UUID a0) {
    return null;
  }

  public Object getNetworkPlayerInfos() {
    return null;
  }
}
