// Stand-in for the host's ScreenOpenEvent.
package net.draravo.api.event.client.gui.screen;

public class ScreenOpenEvent implements net.draravo.api.event.Event {
}
