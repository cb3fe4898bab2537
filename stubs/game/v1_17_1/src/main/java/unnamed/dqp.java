// Stand-in for the game's vertex consumer (1.17.1).
package unnamed;

public interface dqp {
}
