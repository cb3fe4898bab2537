// Stand-in for the game's sound sources (1.21).
package unnamed;

public enum avq {
  e
}
