// Stand-in for the game's resource location (1.20.4).
package unnamed;

public class ahg {
}
