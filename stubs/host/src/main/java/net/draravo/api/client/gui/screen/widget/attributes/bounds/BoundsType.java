// Stand-in for the host's BoundsType.
package net.draravo.api.client.gui.screen.widget.attributes.bounds;

public enum BoundsType {
  OUTER
}
