// Stand-in for the host's TextDecoration.
package net.draravo.api.client.component.format;

public enum TextDecoration {
  BOLD,
  STRIKETHROUGH
}
