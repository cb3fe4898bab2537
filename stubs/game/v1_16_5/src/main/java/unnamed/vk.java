// Stand-in for the game's resource location (1.16.5).
package unnamed;

public class vk {
}
