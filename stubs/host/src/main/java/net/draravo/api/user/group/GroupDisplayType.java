// Stand-in for the host's GroupDisplayType.
package net.draravo.api.user.group;

public enum GroupDisplayType {
  NONE
}
