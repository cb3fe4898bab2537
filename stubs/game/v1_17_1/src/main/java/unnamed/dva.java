// Stand-in for the game's camera (1.17.1).
package unnamed;

public class dva {
}
