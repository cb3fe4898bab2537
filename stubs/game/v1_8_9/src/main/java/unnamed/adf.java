// Stand-in for a game class of game version 1.8.9.
package unnamed;

public class adf {
}
