// Stand-in for the game's camera (1.20.6).
package unnamed;

public class Camera {
}
