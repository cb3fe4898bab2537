// Stand-in for the host's HorizontalAlignment.
package net.draravo.api.client.gui;

public enum HorizontalAlignment {
  CENTER
}
