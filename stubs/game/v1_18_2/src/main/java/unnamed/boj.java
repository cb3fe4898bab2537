// Stand-in for a game class of game version 1.18.2.
package unnamed;

public class boj extends axk {
}
