// Stand-in for the game's vertex consumer (1.20.2).
package unnamed;

public interface elt {
}
