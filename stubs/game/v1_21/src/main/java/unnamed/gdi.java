// Stand-in for the game's sprite set (1.21).
package unnamed;

public interface gdi {
}
