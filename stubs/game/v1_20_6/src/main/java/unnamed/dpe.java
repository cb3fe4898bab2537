// Stand-in for a game class of game version 1.20.6.
package unnamed;

public class dpe {
}
