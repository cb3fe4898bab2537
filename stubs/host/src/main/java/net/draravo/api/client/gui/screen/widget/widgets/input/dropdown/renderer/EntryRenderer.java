// Stand-in for the host's dropdown entry renderer contract.
package net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer;

import net.draravo.api.client.gui.screen.widget.Widget;

public interface EntryRenderer<T> {

  Widget createEntryWidget(T entry);

  float getHeight(T entry, float maxWidth);

  float getWidth(T entry, float maxWidth);
}
