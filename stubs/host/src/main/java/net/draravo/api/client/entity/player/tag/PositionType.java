// Stand-in for the host's PositionType.
package net.draravo.api.client.entity.player.tag;

public enum PositionType {
  ABOVE_NAME,
  BELOW_NAME,
  RIGHT_TO_NAME
}
