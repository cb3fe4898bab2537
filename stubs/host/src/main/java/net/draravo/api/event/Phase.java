// Stand-in for the host's event phase.
package net.draravo.api.event;

public enum Phase {
  PRE,
  NORMAL,
  POST
}
