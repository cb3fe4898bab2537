// Stand-in for the host's widget bounds (one rectangle for every bounds type).
package net.draravo.api.client.gui.screen.widget.attributes.bounds;

import net.draravo.api.util.bounds.Rectangle;

public class Bounds extends Rectangle {

  public Rectangle rectangle(BoundsType type) {
    return this;
  }
}
