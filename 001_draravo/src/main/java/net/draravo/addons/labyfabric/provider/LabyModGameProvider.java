/*
 * Implements Fabric Loader's GameProvider from a static Config that configure() must set before
 * Knot uses the provider. Every method that needs the config goes through requireConfig(), which
 * throws IllegalStateException while it is unset; isEnabled() only reports whether it is set.
 * getBuiltinMods() reports Minecraft from the configured game jars and LabyMod from LABYMOD_PATH,
 * which is resolved when the class loads. locateGame() parses the launch arguments into an
 * instance field that getArguments() and getLaunchArguments() read. initialize() passes the game
 * jars to the shared transformer, and launch() always throws.
 */
package net.draravo.addons.labyfabric.provider;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.game.GameProvider;
import net.fabricmc.loader.impl.game.patch.GamePatch;
import net.fabricmc.loader.impl.game.patch.GameTransformer;
import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.fabricmc.loader.impl.metadata.BuiltinModMetadata;
import net.fabricmc.loader.impl.util.Arguments;
import net.draravo.api.BuildData;
import net.draravo.api.Constants;
import net.draravo.core.loader.version.MojangVersionSearcher;

/**
 * Custom GameProvider that tells Fabric Loader (Knot) about LabyMod's
 * Minecraft classes and LabyMod itself.
 * <p>
 * Since LabyMod already manages the Minecraft lifecycle, this provider
 * does NOT locate or launch Minecraft - it just gives Knot enough info
 * to discover Fabric loader mods.
 */
@SuppressWarnings("UnstableApiUsage")
public class LabyModGameProvider implements GameProvider {

  /**
   * Built with an empty patch array and shared by every instance; initialize() gives it the game
   * jars to locate entrypoints in, and getEntrypointTransformer() returns this same object.
   */
  private static final GameTransformer TRANSFORMER = new GameTransformer(new GamePatch[0]);

  // Configuration holder - set before Knot.launch()
  private static volatile Config CONFIG;

  // Resolved at class-load time from the code source location of MojangVersionSearcher.
  private static final Path LABYMOD_PATH;

  static {
    // The path is the jar or directory that MojangVersionSearcher was loaded from, and it becomes
    // the file list of the builtin "labymod" mod. A URISyntaxException is rethrown unchecked, so
    // the class fails to initialize.
    try {
      ProtectionDomain protectionDomain = MojangVersionSearcher.class.getProtectionDomain();
      CodeSource codeSource = protectionDomain.getCodeSource();
      URL location = codeSource.getLocation();
      URI uri = location.toURI();
      LABYMOD_PATH = Paths.get(uri);
    } catch (URISyntaxException exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Configure the provider with LabyMod's environment info.
   * Must be called before Knot.launch().
   */
  public static void configure(
      String gameVersion,
      String loaderVersion,
      List<Path> gameJars,
      Path gameDirectory,
      Path loaderJar
  ) {
    // List.copyOf takes a snapshot, so later changes to the caller's list are not seen; it throws
    // NullPointerException on a null list or null element. Writing the volatile field publishes
    // the record to other threads, and a second call replaces the earlier config.
    CONFIG = new Config(
        gameVersion,
        loaderVersion,
        List.copyOf(gameJars),
        gameDirectory,
        loaderJar
    );
  }

  @Override
  public String getGameId() {
    return "minecraft";
  }

  @Override
  public String getGameName() {
    return "Minecraft";
  }

  @Override
  public String getRawGameVersion() {
    return requireConfig().gameVersion;
  }

  @Override
  public String getNormalizedGameVersion() {
    // No normalization is applied, so this returns the same string as getRawGameVersion().
    return requireConfig().gameVersion;
  }

  @Override
  public Collection<BuiltinMod> getBuiltinMods() {
    // Returns two mods in fixed order: first "minecraft", built from all configured game jars,
    // then "labymod", built from the single LabyMod code-source path.
    Config config = requireConfig();
    List<BuiltinMod> mods = new ArrayList<>();

    mods.add(this.buildMod(
        "minecraft", "Minecraft",
        config.gameVersion,
        config.gameJars
    ));

    // LabyMod itself
    mods.add(this.buildMod(
        "labymod", Constants.Branding.getName(),
        BuildData.getVersion(),
        List.of(LABYMOD_PATH)
    ));

    return mods;
  }

  /**
   * The metadata carries only id, version and display name; the file list is passed unchanged into
   * the BuiltinMod.
   */
  private BuiltinMod buildMod(String id, String name, String version, List<Path> files) {
    BuiltinModMetadata.Builder metadataBuilder = new BuiltinModMetadata.Builder(id, version)
        .setName(name);

    return new BuiltinMod(files, metadataBuilder.build());
  }

  @Override
  public String getEntrypoint() {
    return "net.minecraft.client.main.Main";
  }

  @Override
  public Path getLaunchDirectory() {
    return requireConfig().gameDirectory;
  }

  @Override
  public boolean requiresUrlClassLoader() {
    return false;
  }

  @Override
  public Set<BuiltinTransform> getBuiltinTransforms(String className) {
    // Every class gets CLASS_TWEAKS. STRIP_ENVIRONMENT is added for names under net.minecraft. or
    // com.mojang., and for names with no dot (default package). So "abc" gets both, while
    // "net.draravo.Foo" gets only CLASS_TWEAKS.
    EnumSet<BuiltinTransform> transforms = EnumSet.of(BuiltinTransform.CLASS_TWEAKS);

    boolean isMinecraftClass = className.startsWith("net.minecraft.")
        || className.startsWith("com.mojang.")
        || !className.contains(".");

    if (isMinecraftClass) {
      transforms.add(BuiltinTransform.STRIP_ENVIRONMENT);
    }

    return transforms;
  }

  @Override
  public boolean isEnabled() {
    // Lets Fabric check whether configure() has run without triggering requireConfig()'s
    // exception.
    return CONFIG != null;
  }

  @Override
  public boolean locateGame(FabricLauncher launcher, String[] args) {
    // Called only for its check, so an unconfigured provider fails here before any arguments are
    // parsed. Each call replaces the stored Arguments.
    requireConfig();
    arguments = new Arguments();
    arguments.parse(args);
    return true;
  }

  /**
   * Stays null until locateGame() runs, so getArguments() returns null before then.
   */
  private Arguments arguments;

  @Override
  public void initialize(FabricLauncher launcher) {
    TRANSFORMER.locateEntrypoints(launcher, requireConfig().gameJars);
  }

  @Override
  public GameTransformer getEntrypointTransformer() {
    return TRANSFORMER;
  }

  @Override
  public void unlockClassPath(FabricLauncher launcher) {
    // Adds each configured game jar to the launcher's class path, in list order.
    for (Path jar : requireConfig().gameJars) {
      launcher.addToClassPath(jar);
    }
  }

  @Override
  public void launch(ClassLoader loader) {
    // LabyMod already manages the Minecraft lifecycle.
    // Knot should not try to launch the game.
    throw new UnsupportedOperationException(
        "LabyMod manages the game lifecycle - Knot should not launch"
    );
  }

  @Override
  public Arguments getArguments() {
    return arguments;
  }

  @Override
  public String[] getLaunchArguments(boolean sanitize) {
    // Falls back to an empty array when locateGame() has not run. The sanitize flag is ignored.
    return arguments != null ? arguments.toArray() : new String[0];
  }

  @Override
  public String getRuntimeNamespace(String defaultNs) {
    // The system property labyfabric.runtimeNamespace, when set, overrides whatever namespace
    // Fabric passes as the default.
    return System.getProperty("labyfabric.runtimeNamespace", defaultNs);
  }

  /**
   * Reads the volatile field once into a local, so the null check and the returned value see the
   * same Config even if configure() runs concurrently.
   */
  public static Config requireConfig() {
    Config c = CONFIG;
    if (c == null) {
      throw new IllegalStateException(
          "LabyModGameProvider not configured - call configure() before launching Knot"
      );
    }
    return c;
  }

  /**
   * Configuration for the custom game provider.
   */
  public record Config(
      String gameVersion,
      String loaderVersion,
      List<Path> gameJars,
      Path gameDirectory,
      Path loaderJar
  ) {}
}
