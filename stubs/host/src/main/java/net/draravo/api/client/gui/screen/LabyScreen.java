// Stand-in for the host's screen type.
package net.draravo.api.client.gui.screen;

public abstract class LabyScreen implements Parent, ScreenInstance {
}
