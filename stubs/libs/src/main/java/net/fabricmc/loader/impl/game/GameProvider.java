// Stand-in for the fabric loader's game provider interface (found through META-INF/services).
package net.fabricmc.loader.impl.game;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.impl.game.patch.GameTransformer;
import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.fabricmc.loader.impl.util.Arguments;

public interface GameProvider {

  String getGameId();

  String getGameName();

  String getRawGameVersion();

  String getNormalizedGameVersion();

  Collection<BuiltinMod> getBuiltinMods();

  String getEntrypoint();

  Path getLaunchDirectory();

  boolean requiresUrlClassLoader();

  Set<BuiltinTransform> getBuiltinTransforms(String className);

  boolean isEnabled();

  boolean locateGame(FabricLauncher launcher, String[] args);

  void initialize(FabricLauncher launcher);

  GameTransformer getEntrypointTransformer();

  void unlockClassPath(FabricLauncher launcher);

  void launch(ClassLoader loader);

  Arguments getArguments();

  String[] getLaunchArguments(boolean sanitize);

  String getRuntimeNamespace(String defaultNs);

  class BuiltinMod {

    public final List<Path> paths;
    public final ModMetadata metadata;

    public BuiltinMod(List<Path> paths, ModMetadata metadata) {
      this.paths = paths;
      this.metadata = metadata;
    }
  }

  enum BuiltinTransform {
    STRIP_ENVIRONMENT, CLASS_TWEAKS, MIXIN_INTERMEDIARY
  }
}
