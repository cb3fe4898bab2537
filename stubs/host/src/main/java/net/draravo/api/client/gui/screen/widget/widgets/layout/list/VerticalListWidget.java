// Stand-in for the host's vertical list of widgets.
package net.draravo.api.client.gui.screen.widget.widgets.layout.list;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class VerticalListWidget<T extends Widget> extends AbstractWidget<T> {
}
