// Stand-in for a game class of game version 1.12.2.
package unnamed;

public class bhv {
}
