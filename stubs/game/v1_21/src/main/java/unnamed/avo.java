// Stand-in for the game's sound event (1.21).
package unnamed;

public class avo {
}
