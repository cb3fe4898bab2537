// Stand-in for the game's screen base class (1.20.5).
package unnamed;

public class fne {
}
