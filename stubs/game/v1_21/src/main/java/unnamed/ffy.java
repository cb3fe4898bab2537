// Stand-in for the game's camera (1.21).
package unnamed;

public class ffy {
}
