// Stand-in for the host's event fired when the screen theme changes.
package net.draravo.api.event.client.gui.screen.theme;

import net.draravo.api.event.Event;

public class ThemeChangeEvent implements Event {
}
