// Stand-in for the host's user group.
package net.draravo.api.user.group;

public record Group(String name, boolean isStaff) {

  public static final Group DEFAULT = new Group("user", false);
  public static final Group STAFF = new Group("staff", true);

  public boolean isLabyModPlus() {
    return false;
  }

  public Object getDisplayType() {
    return null;
  }
}
