// Stand-in for the game's vertex consumer (1.18.2).
package unnamed;

public interface dtq {
}
