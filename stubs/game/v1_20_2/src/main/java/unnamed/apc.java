// Stand-in for the game's sound event (1.20.2).
package unnamed;

public class apc {
}
