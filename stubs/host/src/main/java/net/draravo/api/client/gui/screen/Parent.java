// Stand-in for the host's widget parent type.
package net.draravo.api.client.gui.screen;

public interface Parent {
}
