// Stand-in for the host's UserUpdateDataEvent.
package net.draravo.api.event.labymod.user;

public class UserUpdateDataEvent {

  public net.draravo.api.event.labymod.user.UserUpdateDataEvent gameUser() {
    return null;
  }

  public Object getUniqueId() {
    return null;
  }
}
