// Stand-in for a game class of game version 1.19.3.
package unnamed;

public interface eea {
}
