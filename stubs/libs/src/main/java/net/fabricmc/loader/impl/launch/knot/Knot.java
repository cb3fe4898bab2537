// Stand-in for the fabric loader's Knot launcher: finds the game provider, creates its class
// loader, loads the mods and sets up Mixin, as Knot's init does.
package net.fabricmc.loader.impl.launch.knot;

import java.nio.file.Path;
import java.util.ServiceLoader;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.game.GameProvider;
import net.fabricmc.loader.impl.launch.FabricLauncherBase;
import net.fabricmc.loader.impl.launch.FabricMixinBootstrap;

public final class Knot extends FabricLauncherBase {

  private final EnvType envType;
  private KnotClassLoaderInterface classLoader;

  public Knot(EnvType type) {
    this.envType = type;
  }

  public ClassLoader init(String[] args) {
    GameProvider provider = this.createGameProvider(args);
    this.classLoader = KnotClassLoaderInterface.create(false, this.isDevelopment(), this.envType,
        provider);
    ClassLoader cl = this.classLoader.getClassLoader();
    provider.initialize(this);
    Thread.currentThread().setContextClassLoader(cl);

    FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
    loader.setGameProvider(provider);
    loader.load();
    loader.freeze();

    FabricMixinBootstrap.init(this.envType, loader);
    FabricLauncherBase.finishMixinBootstrapping();
    this.classLoader.initializeTransformers();
    provider.unlockClassPath(this);
    return cl;
  }

  private GameProvider createGameProvider(String[] args) {
    for (GameProvider provider : ServiceLoader.load(GameProvider.class)) {
      if (provider.isEnabled() && provider.locateGame(this, args)) {
        return provider;
      }
    }
    throw new RuntimeException("Could not find valid game provider!");
  }

  @Override
  public void addToClassPath(Path path, String... allowedPrefixes) {
    // The allowed prefixes are ignored in this stub; the real Knot passes them to the class
    // loader's setAllowedPrefixes before adding the path.
    this.classLoader.addCodeSource(path);
  }

  @Override
  public ClassLoader getTargetClassLoader() {
    return this.classLoader.getClassLoader();
  }

  @Override
  public boolean isDevelopment() {
    return Boolean.getBoolean("fabric.development");
  }

  @Override
  public EnvType getEnvironmentType() {
    return this.envType;
  }
}
