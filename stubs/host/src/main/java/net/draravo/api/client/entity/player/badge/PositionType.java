// Stand-in for the host's badge positions.
package net.draravo.api.client.entity.player.badge;

public enum PositionType {
  RIGHT_TO_NAME
}
