// Stand-in for the host's user service: the local user.
package net.draravo.api.user;

public class GameUserService {

  private final GameUser clientGameUser = new GameUser();

  public GameUser clientGameUser() {
    return this.clientGameUser;
  }

  public net.draravo.api.user.GameUser gameUser(java.util.UUID a0) {
    return null;
  }
}
