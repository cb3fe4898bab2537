// Stand-in for the game's screen base class (1.20.6).
package unnamed;

public class fnf {
}
