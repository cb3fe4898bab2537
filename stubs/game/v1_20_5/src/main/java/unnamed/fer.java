// Stand-in for a game class of game version 1.20.5.
package unnamed;

public class fer {
}
