// Stand-in for the game's client main class (1.20.1): the running instance and its open screen.
package unnamed;

public class Minecraft {

  private static final Minecraft INSTANCE = new Minecraft();

  public Screen screen;

  public static Minecraft getInstance() {
    return INSTANCE;
  }
}
