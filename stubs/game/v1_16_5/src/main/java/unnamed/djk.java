// Stand-in for the game's camera (1.16.5).
package unnamed;

public class djk {
}
