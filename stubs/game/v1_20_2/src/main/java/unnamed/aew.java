// Stand-in for the game's resource location (1.20.2).
package unnamed;

public class aew {
}
