// Stand-in for the host's flexible-content layout widget.
package net.draravo.api.client.gui.screen.widget.widgets.layout;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class FlexibleContentWidget extends AbstractWidget<Widget> {

  public <W extends Widget> W addContent(W widget) {
    this.addChild(widget);
    return widget;
  }

  public <W extends Widget> W addFlexibleContent(W widget) {
    this.addChild(widget);
    return widget;
  }
}
