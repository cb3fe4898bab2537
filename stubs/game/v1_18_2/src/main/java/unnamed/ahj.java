// Stand-in for the game's sound event (1.18.2).
package unnamed;

public class ahj {
}
