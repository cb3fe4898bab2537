// Stand-in for the game's particle types (1.20.6).
package unnamed;

public class ParticleTypes {

  public static final Object FIREWORK = new Object();
}
