// Stand-in for the game's sound sources (1.18.2).
package unnamed;

public enum ahl {
  e
}
