// Stand-in for the host's ScreenInstance.
package net.draravo.api.client.gui.screen;

public class ScreenInstance {
}
