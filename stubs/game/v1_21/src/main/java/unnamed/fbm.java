// Stand-in for the game's vertex consumer (1.21).
package unnamed;

public interface fbm {
}
