// Stand-in for the game's resource location (1.21).
package unnamed;

public class akr {
}
