// Stand-in for the host's InputType.
package net.draravo.api.client.gui.screen.key;

public enum InputType {
  ACTION
}
