// Stand-in for the game's screen base class (1.18.2).
package unnamed;

public class Screen {
}
