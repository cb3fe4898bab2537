// Stand-in for the host's vertical list of widgets, with its scroll state.
package net.draravo.api.client.gui.screen.widget.widgets.layout.list;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.action.ListSession;

public class VerticalListWidget<T extends Widget> extends AbstractWidget<T> {

  protected final ListSession<?> session;

  public VerticalListWidget() {
    this(new ListSession<>());
  }

  public VerticalListWidget(ListSession<?> session) {
    this.session = session;
  }
}
