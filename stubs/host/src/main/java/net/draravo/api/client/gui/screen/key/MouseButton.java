// Stand-in for the host's MouseButton.
package net.draravo.api.client.gui.screen.key;

public enum MouseButton {
  LEFT
}
