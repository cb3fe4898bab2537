// Stand-in for the fabric loader's entrypoint transformer of the game.
package net.fabricmc.loader.impl.game.patch;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.FabricLauncher;

public class GameTransformer {

  public GameTransformer(GamePatch... patches) {
  }

  public void locateEntrypoints(FabricLauncher launcher, List<Path> gameJars) {
  }
}
