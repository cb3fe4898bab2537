// Stand-in for the host's event fired when a user's data changes.
package net.draravo.api.event.labymod.user;

import net.draravo.api.event.Event;
import net.draravo.api.user.GameUser;

public class UserUpdateDataEvent implements Event {

  private final GameUser gameUser;

  public UserUpdateDataEvent(GameUser gameUser) {
    this.gameUser = gameUser;
  }

  public GameUser gameUser() {
    return this.gameUser;
  }
}
