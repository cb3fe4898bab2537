// Stand-in for the host's game modes.
package net.draravo.api.client.entity.player;

public enum GameMode {
  SURVIVAL,
  CREATIVE,
  ADVENTURE,
  SPECTATOR
}
