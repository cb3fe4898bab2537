// Stand-in for the game's sound sources (1.20.4).
package unnamed;

public enum art {
  e
}
