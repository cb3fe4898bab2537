// Stand-in for the host's connection to a game server: its tab list.
package net.draravo.api.client.network;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientPacketListener {

  private final List<NetworkPlayerInfo> infos = new CopyOnWriteArrayList<>();

  public NetworkPlayerInfo getNetworkPlayerInfo(UUID uniqueId) {
    return this.infos.stream().filter(info -> info.profile().getUniqueId().equals(uniqueId))
        .findFirst().orElse(null);
  }

  public Collection<NetworkPlayerInfo> getNetworkPlayerInfos() {
    return this.infos;
  }
}
