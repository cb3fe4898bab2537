// Stand-in for the game's sound sources (1.20.6).
package unnamed;

public enum SoundSource {
  AMBIENT
}
