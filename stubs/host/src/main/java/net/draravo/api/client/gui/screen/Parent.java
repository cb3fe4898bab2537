// Stand-in for the host's widget parent type.
package net.draravo.api.client.gui.screen;

import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;

public interface Parent {

  default Bounds bounds() {
    return new Bounds();
  }
}
