// Stand-in for the game's resource location (1.20.6).
package unnamed;

public class ResourceLocation {
}
