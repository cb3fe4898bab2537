// Stand-in for the game's sound sources (1.20.2).
package unnamed;

public enum ape {
  e
}
