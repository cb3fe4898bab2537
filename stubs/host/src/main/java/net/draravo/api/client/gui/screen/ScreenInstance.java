// Stand-in for the host's type of anything that can be shown as a screen.
package net.draravo.api.client.gui.screen;

public interface ScreenInstance {
}
