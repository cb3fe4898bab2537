// Stand-in for the game's sound sources (1.17.1).
package unnamed;

public enum aff {
  e
}
