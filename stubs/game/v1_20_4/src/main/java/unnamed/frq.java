// Stand-in for the game's sprite set (1.20.4).
package unnamed;

public interface frq {
}
