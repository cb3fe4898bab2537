// Stand-in for a game class of game version 1.20.4.
package unnamed;

public class gdq {
}
