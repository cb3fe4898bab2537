// Stand-in for the host's scroll container around one content widget.
package net.draravo.api.client.gui.screen.widget.widgets.layout;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.action.ListSession;

public class ScrollWidget extends AbstractWidget<Widget> {

  public ScrollWidget(Widget content) {
    this.addChild(content);
  }

  public ScrollWidget(Widget content, ListSession<?> session) {
    this(content);
  }
}
