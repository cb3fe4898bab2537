// Stand-in for the game's sound event (1.20.5).
package unnamed;

public class SoundEvent {
}
