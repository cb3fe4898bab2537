// Stand-in for the game's vertex consumer (1.20.4).
package unnamed;

public interface eqf {
}
