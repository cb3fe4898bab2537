// Stand-in for a game class of game version 1.19.2.
package unnamed;

public class eaq {
}
