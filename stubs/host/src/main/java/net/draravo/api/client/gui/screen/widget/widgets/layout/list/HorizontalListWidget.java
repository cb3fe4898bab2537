// Stand-in for the host's horizontal list of widgets.
package net.draravo.api.client.gui.screen.widget.widgets.layout.list;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.context.ContextMenu;

public class HorizontalListWidget extends AbstractWidget<Widget> {

  private ContextMenu contextMenu;

  public <W extends Widget> W addEntry(W widget) {
    this.addChild(widget);
    return widget;
  }

  public <W extends Widget> W addEntryInitialized(W widget) {
    this.addChildInitialized(widget);
    return widget;
  }

  public ContextMenu createContextMenu() {
    this.contextMenu = new ContextMenu();
    return this.contextMenu;
  }

  public ContextMenu getContextMenu() {
    return this.contextMenu;
  }
}
