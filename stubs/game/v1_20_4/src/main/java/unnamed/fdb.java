// Stand-in for the game's screen base class (1.20.4).
package unnamed;

public class fdb {
}
