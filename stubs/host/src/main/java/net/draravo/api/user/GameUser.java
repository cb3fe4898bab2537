// Stand-in for the host's user record.
package net.draravo.api.user;

import net.draravo.api.user.group.Group;

public class GameUser {

  private Group visibleGroup = Group.DEFAULT;
  private java.util.UUID uniqueId;

  public GameUser() {
  }

  public GameUser(java.util.UUID uniqueId) {
    this.uniqueId = uniqueId;
  }

  public java.util.UUID getUniqueId() {
    return this.uniqueId;
  }

  public void setVisibleGroup(Group visibleGroup) {
    this.visibleGroup = visibleGroup;
  }

  public Group visibleGroup() {
    return this.visibleGroup;
  }

  public net.draravo.api.client.component.format.TextColor displayColor() {
    return null;
  }
}
