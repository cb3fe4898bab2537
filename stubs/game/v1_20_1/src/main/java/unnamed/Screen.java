// Stand-in for the game's screen base class (1.20.1).
package unnamed;

public class Screen {
}
