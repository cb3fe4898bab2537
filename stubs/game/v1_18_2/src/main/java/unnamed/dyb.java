// Stand-in for the game's camera (1.18.2).
package unnamed;

public class dyb {
}
