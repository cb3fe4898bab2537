// Stand-in for the game's sprite set (1.18.2).
package unnamed;

public interface epf {
}
