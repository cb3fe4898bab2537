// Stand-in for a game class of game version 1.20.2.
package unnamed;

public class fqd {
}
