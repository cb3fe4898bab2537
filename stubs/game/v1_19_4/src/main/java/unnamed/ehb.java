// Stand-in for a game class of game version 1.19.4.
package unnamed;

public interface ehb {
}
