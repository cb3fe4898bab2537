// Stand-in for the host's context menu: its entries.
package net.draravo.api.client.gui.screen.widget.context;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {

  private final List<ContextMenuEntry> entries = new ArrayList<>();

  public void addEntry(ContextMenuEntry entry) {
    this.entries.add(entry);
  }

  public List<ContextMenuEntry> entries() {
    return this.entries;
  }

  public ContextMenu with(ContextMenuEntry entry) {
    this.addEntry(entry);
    return this;
  }
}
