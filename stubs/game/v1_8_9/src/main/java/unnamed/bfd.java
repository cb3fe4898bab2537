// Stand-in for the game's world renderer (1.8.9).
package unnamed;

public class bfd {
}
