// Stand-in for the game's screen base class (1.20.2).
package unnamed;

public class eyk {
}
