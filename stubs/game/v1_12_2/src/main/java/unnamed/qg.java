// Stand-in for the game's sound categories (1.12.2).
package unnamed;

public enum qg {
  e
}
