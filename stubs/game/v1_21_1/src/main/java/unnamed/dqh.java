// Stand-in for a game class of game version 1.21.1.
package unnamed;

public class dqh {
}
