// Stand-in for the game's entity (1.8.9).
package unnamed;

public class pk {
}
