// Stand-in for the game's camera (1.20.4).
package unnamed;

public class eut {
}
