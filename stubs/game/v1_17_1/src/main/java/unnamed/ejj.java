// Stand-in for the game's client packet listener (1.17.1); an interface here, so that a test's
// listener can be both it and the mixin whose handler casts itself to it.
package unnamed;

public interface ejj {
}
