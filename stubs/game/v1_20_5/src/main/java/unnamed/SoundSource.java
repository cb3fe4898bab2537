// Stand-in for the game's sound sources (1.20.5).
package unnamed;

public enum SoundSource {
  AMBIENT
}
