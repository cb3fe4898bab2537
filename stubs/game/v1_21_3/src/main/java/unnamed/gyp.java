// Stand-in for a game class of game version 1.21.3.
package unnamed;

public class gyp extends gxv {
}
