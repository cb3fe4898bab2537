// Stand-in for the game's level (1.20.6).
package unnamed;

public class Level {

  public void playSound(Object player, double x, double y, double z, SoundEvent sound, SoundSource source,
      float volume, float pitch) {
  }
}
