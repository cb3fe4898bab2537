/*
 * Reports the IDs of players in the client world to the voice server, but only while the connector
 * is connected and authenticated, and only on change. tick() first compares the player count, then
 * a hash of the ordered ID array, and sends only when both differ from the last values. reset()
 * zeroes both, so the next tick with players sends again.
 */
package net.draravo.addons.voicechat.core.client.user;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.world.ClientWorld;

@Singleton
public class VoiceUserCache {

  private final VoiceConnector connector;
  private final Minecraft minecraft;
  private int lastPlayerCount;
  private int previousUniqueIdArrayHash;

  public VoiceUserCache(VoiceConnector connector) {
    this.connector = connector;
    this.minecraft = Laby.labyAPI().minecraft();
  }

  /**
   * Assumes getPlayers() holds at least getPlayerCount() entries, since it reads indexes 0 to
   * count minus one.
   */
  public void tick() {
    ClientWorld clientWorld = this.minecraft.clientWorld();
    List<Player> players = clientWorld.getPlayers();
    int playerCount = clientWorld.getPlayerCount();
    if (!this.connector.isConnected()
        || !this.connector.isAuthenticated()
        || this.lastPlayerCount == playerCount) {
      return;
    }

    this.lastPlayerCount = playerCount;

    UUID[] uuids = new UUID[playerCount];
    for (int i = 0; i < uuids.length; i++) {
      Player player = players.get(i);
      if (player == null) {
        // If the player entity is invalid, skip the update
        return;
      }

      uuids[i] = player.getUniqueId();
    }

    // The hash depends on order, so the same players in a new order are sent again.
    int uuidHash = Arrays.hashCode(uuids);
    if (uuidHash == this.previousUniqueIdArrayHash) {
      return;
    }
    this.previousUniqueIdArrayHash = uuidHash;

    // Send the visible players to the server
    this.connector.transmitter().sendVisiblePlayers(uuids);
  }

  public void reset() {
    this.lastPlayerCount = 0;
    this.previousUniqueIdArrayHash = 0;
  }

}
