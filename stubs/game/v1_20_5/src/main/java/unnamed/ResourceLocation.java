// Stand-in for the game's resource location (1.20.5).
package unnamed;

public class ResourceLocation {
}
