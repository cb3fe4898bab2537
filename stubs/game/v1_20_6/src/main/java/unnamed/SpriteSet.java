// Stand-in for the game's sprite set (1.20.6).
package unnamed;

public interface SpriteSet {
}
