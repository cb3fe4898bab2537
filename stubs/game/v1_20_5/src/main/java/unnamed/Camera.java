// Stand-in for the game's camera (1.20.5).
package unnamed;

public class Camera {
}
