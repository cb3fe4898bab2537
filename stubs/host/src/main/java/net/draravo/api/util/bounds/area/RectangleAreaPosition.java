// Stand-in for the host's RectangleAreaPosition.
package net.draravo.api.util.bounds.area;

public enum RectangleAreaPosition {
  BOTTOM_CENTER,
  TOP_LEFT
}
