// Stand-in for the game's sprite set (1.20.2).
package unnamed;

public interface fmp {
}
