// Stand-in for a game class of game version 1.21.4.
package unnamed;

public class fks {
}
