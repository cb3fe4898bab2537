// Stand-in for the host's user service: the local user.
package net.draravo.api.user;

public class GameUserService {

  private final GameUser clientGameUser = new GameUser();
  private final java.util.Map<java.util.UUID, GameUser> users = new java.util.concurrent.ConcurrentHashMap<>();

  public GameUser clientGameUser() {
    return this.clientGameUser;
  }

  /** The record of the user with the id (kept once made). */
  public GameUser gameUser(java.util.UUID uniqueId) {
    return this.users.computeIfAbsent(uniqueId, GameUser::new);
  }
}
