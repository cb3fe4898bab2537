// Stand-in for a game class of game version 1.21.5.
package unnamed;

public class byf {
}
