// Stand-in for the game's sprite set (1.16.5).
package unnamed;

public interface dyw {
}
