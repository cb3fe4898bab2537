package net.draravo.addons.spotify.core.widgets;

import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;

/**
 * The music add-on's HUD content: a flexible-content widget with no style property of its own.
 */
@AutoWidget
public class SpotifyWidget extends FlexibleContentWidget {
}
