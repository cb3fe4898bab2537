// Stand-in for the game's sprite set (1.17.1).
package unnamed;

public interface elu {
}
