// Stand-in for the game's sound event (1.17.1).
package unnamed;

public class afd {
}
