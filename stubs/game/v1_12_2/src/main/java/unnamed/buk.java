// Stand-in for the game's buffer builder (1.12.2).
package unnamed;

public class buk {
}
