// Stand-in for the game's sound event (1.20.4).
package unnamed;

public class arr {
}
