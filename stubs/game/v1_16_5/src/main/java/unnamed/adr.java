// Stand-in for the game's sound sources (1.16.5).
package unnamed;

public enum adr {
  e
}
