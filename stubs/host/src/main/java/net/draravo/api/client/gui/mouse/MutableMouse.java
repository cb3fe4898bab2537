// Stand-in for the host's mouse position.
package net.draravo.api.client.gui.mouse;

public class MutableMouse {
}
