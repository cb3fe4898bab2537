// Stand-in for the game's vertex consumer (1.16.5).
package unnamed;

public interface dfq {
}
