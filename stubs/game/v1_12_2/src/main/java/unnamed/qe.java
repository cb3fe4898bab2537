// Stand-in for the game's sound event (1.12.2).
package unnamed;

public class qe {
}
