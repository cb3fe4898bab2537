// Stand-in for a game class of game version 1.17.1.
package unnamed;

public interface cod {
}
