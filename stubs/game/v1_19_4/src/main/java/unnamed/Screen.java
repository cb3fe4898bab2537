// Stand-in for the game's screen base class (1.19.4).
package unnamed;

public class Screen {
}
