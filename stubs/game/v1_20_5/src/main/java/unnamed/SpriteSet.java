// Stand-in for the game's sprite set (1.20.5).
package unnamed;

public interface SpriteSet {
}
