// Stand-in for the host's plain container widget.
package net.draravo.api.client.gui.screen.widget.widgets;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class DivWidget extends AbstractWidget<Widget> {
}
