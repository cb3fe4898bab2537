// Stand-in for the game's entity (1.12.2).
package unnamed;

public class vg {
}
