// Stand-in for the game's screen base class (1.19.2).
package unnamed;

public class Screen {
}
