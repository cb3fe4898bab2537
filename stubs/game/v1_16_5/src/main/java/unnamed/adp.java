// Stand-in for the game's sound event (1.16.5).
package unnamed;

public class adp {
}
