// Stand-in for the game's camera (1.20.2).
package unnamed;

public class eqg {
}
