// Stand-in for the game's sound event registry (1.20.6).
package unnamed;

public class SoundEvents {

  public static final SoundEvent FIREWORK_ROCKET_BLAST = new SoundEvent();
  public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent();
}
