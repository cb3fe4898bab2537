// Stand-in for the host's document: the root widget of an activity.
package net.draravo.api.client.gui.screen.widget.widgets.activity;

import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.StyledWidget;
import net.draravo.api.client.gui.screen.widget.Widget;

public class Document extends AbstractWidget<Widget> {

  /** The first child with the id, or null. */
  public Widget getChild(String id) {
    for (Widget child : this.children) {
      if (child instanceof StyledWidget styled && styled.getIds().contains(id)) {
        return child;
      }
    }
    return null;
  }
}
