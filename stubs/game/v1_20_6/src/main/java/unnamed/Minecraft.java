// Stand-in for the game client (1.20.6): its level, particle engine and player.
package unnamed;

public class Minecraft {

  private static final Minecraft INSTANCE = new Minecraft();

  public final ParticleEngine particleEngine = new ParticleEngine();
  public Level level;
  public Object player;

  public static Minecraft getInstance() {
    return INSTANCE;
  }
}
