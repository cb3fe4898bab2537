// Stand-in for the game's particle types (1.20.5).
package unnamed;

public class ParticleTypes {

  public static final Object FIREWORK = new Object();
}
