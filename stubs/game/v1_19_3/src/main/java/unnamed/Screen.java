// Stand-in for the game's screen base class (1.19.3).
package unnamed;

public class Screen {
}
