package net.draravo.addons.labyfabric.bootstrap;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import net.draravo.addons.labyfabric.classloading.FabricLoaderClassLoader;
import net.draravo.addons.labyfabric.provider.MixinBridge;
import net.draravo.addons.labyfabric.reflect.LaunchClassLoaders;
import net.draravo.addons.labyfabric.remap.ModRemapper;
import net.draravo.api.Constants;
import net.draravo.api.util.logging.Logging;
import net.draravo.core.loader.DefaultLabyModLoader;
import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * Handles Fabric Knot initialization on top of the {@link LaunchClassLoader}.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Configure system properties before Fabric classes load</li>
 *   <li>Install the remap bridge backed by the mod remapper</li>
 *   <li>Instantiate and initialize {@code Knot}</li>
 * </ul>
 */
public final class KnotLauncher {

  private static final Logging  LOGGER = Logging.create(KnotLauncher.class);
  private final        FabricLoaderClassLoader classLoader;
  private final        String                  gameVersion;
  private final        String                  loaderVersion;
  private final        List<Path>              gameJars;
  private final        ModRemapper             remapper;
  private final        Path                    patchedLoaderJar;

  /**
   * Constructs a new Knot launcher.
   *
   * @param classLoader      the Fabric loader class loader
   * @param gameVersion      Minecraft version
   * @param loaderVersion    Fabric Loader version
   * @param gameJars         vanilla game JAR paths
   * @param remapper         the mod remapper
   * @param patchedLoaderJar pre-patched loader JAR
   */
  public KnotLauncher(
      FabricLoaderClassLoader classLoader,
      String gameVersion,
      String loaderVersion,
      List<Path> gameJars,
      ModRemapper remapper,
      Path patchedLoaderJar
  ) {
    this.classLoader      = classLoader;
    this.gameVersion      = gameVersion;
    this.loaderVersion    = loaderVersion;
    this.gameJars         = gameJars;
    this.remapper         = remapper;
    this.patchedLoaderJar = patchedLoaderJar;
  }

  /** Launches Fabric Knot. */
  public void launch() {
    // Set system properties before any Fabric class is initialized
    this.configureSystemProperties();

    this.exposeFabricToLaunchClassLoader();

    this.configureGameProvider(DefaultLabyModLoader.getInstance().getGameDirectory());

    // Install remap bridge so the provider can remap jars on-demand
    this.installRemapBridge();

    // The caller's context loader is saved and restored in finally, so the thread never keeps the
    // Fabric loader after launch returns or throws.
    var previousCl = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(this.classLoader);
    try {
      this.initKnot();
      this.registerFabricTransformer();

      // Pre-mount JAR filesystems after Knot is initialized
      this.mountJarFileSystems();
    } finally {
      Thread.currentThread().setContextClassLoader(previousCl);
    }
  }

  /**
   * Pre-mounts JAR filesystems for the class path URLs, the cached remapped JARs and the game
   * JARs.
   */
  private void mountJarFileSystems() {
    // Mount FabricLoaderClassLoader's URLs
    this.mountUrls(this.classLoader.getURLs());

    // Mount LaunchClassLoader's URLs
    var launchCl = this.findLaunchClassLoader();
    this.mountUrls(launchCl.getURLs());

    // Also check the parent of the context class loader if it is a URLClassLoader
    var knotCl = Thread.currentThread().getContextClassLoader();
    // launch has set the context loader to this.classLoader, so this checks its parent; it only
    // holds while called inside that try block.
    if (knotCl != null && knotCl.getParent() instanceof URLClassLoader urlCl) {
      this.mountUrls(urlCl.getURLs());
    }

    // Mount all cached remapped JARs
    var cacheDir = this.remapper.cacheDirectory();
    // With no cache directory nothing is mounted; a listing failure is only logged at debug level.
    if (Files.isDirectory(cacheDir)) {
      try (Stream<Path> stream = Files.list(cacheDir)) {
        stream.forEach(this::mountJar);
      } catch (IOException e) {
        LOGGER.debug("Could not list cache directory {}", cacheDir, e);
      }
    }

    // Mount game JARs
    for (var gameJar : this.gameJars) {
      this.mountJar(gameJar);
    }
  }

  /** Converts URL array to paths and mounts each. */
  private void mountUrls(URL[] urls) {
    for (var url : urls) {
      try {
        // Non-file URLs make Paths.get or toURI throw; each bad URL is skipped alone.
        this.mountJar(Paths.get(url.toURI()));
      } catch (Exception ignored) {
        // Skip URLs that are not local file paths
      }
    }
  }

  /** Mounts a single JAR to prime the NIO filesystem cache. */
  private void mountJar(Path jar) {
    // Missing paths and directory class path entries are skipped.
    if (!Files.isRegularFile(jar)) {
      return;
    }
    // The extension check ignores case, so "Mod.JAR" is mounted too.
    var name = jar.getFileName().toString().toLowerCase();
    if (!name.endsWith(".jar") && !name.endsWith(".zip")) {
      return;
    }

    try {
      // The returned file system is left open so it stays registered for its URI; a second mount
      // of the same jar throws FileSystemAlreadyExistsException, which counts as success.
      FileSystems.newFileSystem(URI.create("jar:" + jar.toUri()), Map.of());
    } catch (FileSystemAlreadyExistsException ignored) {
      // Already mounted
    } catch (Exception e) {
      LOGGER.info("Could not mount {}", jar, e);
    }
  }

  /** Sets the required system properties for Fabric Loader initialization. */
  private void configureSystemProperties() {
    System.setProperty("fabric.skipMcProvider", "true");

    try {
      var internalDir = Constants.Files.LABYMOD_DIRECTORY
          .resolve("fabric")
          .resolve(this.gameVersion)
          .resolve("internal");

      var file = internalDir.resolve("dummy-remap-classpath-file.txt");

      // The empty file is created once and reused on later launches.
      if (!Files.exists(file)) {
        Files.createDirectories(internalDir);
        Files.createFile(file);
      }

      // Absolute, normalized path, so the property does not depend on the working directory.
      System.setProperty("fabric.remapClasspathFile", file.toAbsolutePath().normalize().toString());
    } catch (IOException exception) {
      // Failure is not fatal; Fabric starts without the property.
      LOGGER.error("Failed to set fabric.remapClasspathFile", exception);
      LOGGER.error("That could cause issues with Fabric mod loading");
    }
  }

  private void initKnot() {
    var launchCl = this.findLaunchClassLoader();

    try {
      var knotClass = launchCl.loadClass("net.fabricmc.loader.impl.launch.knot.Knot");
      var envTypeClass = launchCl.loadClass("net.fabricmc.api.EnvType");

      // CLIENT is a static enum constant, read with a null target.
      var clientEnv = envTypeClass.getField("CLIENT").get(null);
      var constructor = knotClass.getConstructor(envTypeClass);
      var knot = constructor.newInstance(clientEnv);
      var initMethod = knotClass.getMethod("init", String[].class);

      // Inject the transformer into the LaunchClassLoader before Knot.init() runs
      MixinBridge.injectTransformer(launchCl);

      try {
        // The String[] is wrapped in an Object[] so invoke passes it as the single String[]
        // parameter instead of spreading it as the argument list; Knot gets zero arguments.
        initMethod.invoke(knot, new Object[] {new String[0]});
      } catch (InvocationTargetException e) {
        // An exception from init itself is logged and rethrown, so launch does not go on to
        // register the transformer and mount filesystems.
        LOGGER.error("Knot.init() threw", e.getCause());
        throw new RuntimeException("Knot.init() failed", e.getCause());
      }
    } catch (ReflectiveOperationException e) {
      // Reflection failures, such as a missing class or constructor, are fatal, like a failing
      // init.
      throw new RuntimeException("Failed to initialize Knot", e);
    }
  }

  /** Installs the remap bridge so the game provider can remap jars on-demand. */
  @SuppressWarnings("unchecked")
  private void installRemapBridge() {
    try {
      var bridgeClass = this.findLaunchClassLoader()
          .loadClass("net.draravo.addons.labyfabric.provider.LabyFabricRemapBridge");
      var remapperField = bridgeClass.getField("remapper");
      // The second argument is not passed on; only the input paths reach remapAll.
      BiFunction<List<Path>, Path, List<Path>> remapFn = (inputPaths, outputDir) -> {
        long before = System.currentTimeMillis();
        var result = this.remapper.remapAll(inputPaths);
        long after = System.currentTimeMillis();
        LOGGER.info("Total remapping took {}ms", after - before);
        return result;
      };


      // Static field, so the target is null; it must be set before initKnot so the provider can
      // remap during Knot.init().
      remapperField.set(null, remapFn);

    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Failed to install remap bridge", e);
    }
  }

  /**
   * Registers the FabricClassTransformer with the {@link LaunchClassLoader} via its
   * {@code registerTransformer()} method, after adding the transformer exclusions it needs.
   */
  private void registerFabricTransformer() {
    var launchCl = this.findLaunchClassLoader();

    // Exclude the Environment annotation from the transform phase
    launchCl.addTransformerExclusion("net.fabricmc.api.Environment");

    // Exclude Fabric Loader internals from LaunchClassLoader's transform phase
    launchCl.addTransformerExclusion("net.fabricmc.loader.");

    // Exclude the transformer itself from the transform phase
    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.provider.FabricClassTransformer");

    try {
      // Looked up on the runtime class and called with a class name; a failure is logged and
      // launch is not aborted.
      var registerMethod = launchCl.getClass().getMethod("registerTransformer", String.class);
      registerMethod.invoke(launchCl, "net.draravo.addons.labyfabric.provider.FabricClassTransformer");
    } catch (ReflectiveOperationException e) {
      LOGGER.error("Failed to register FabricClassTransformer", e);
    }
  }

  private LaunchClassLoader findLaunchClassLoader() {
    // Looked up on every call; nothing is cached here.
    return LaunchClassLoaders.find();
  }

  /** Exposes Fabric Loader classes and Mixin classes to the LaunchClassLoader. */
  private void exposeFabricToLaunchClassLoader() {
    var launchCl = this.findLaunchClassLoader();

    // Add all Fabric Loader URLs to the LaunchClassLoader
    for (var url : this.classLoader.getURLs()) {
      // Knot and EnvType are later loaded through this loader, so these URLs must be added before
      // initKnot and configureGameProvider.
      launchCl.addURL(url);
    }

    // Keep the add-on's provider and class loading internals out of the transform chain
    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.provider.");
    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.classloading.");

    // Mixin classes are loaded by the parent class loader instead of the LaunchClassLoader
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.mixin.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.launch.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.service.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.obfuscation.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.util.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.transformers.");

    // Bytecode processing classes
    launchCl.addClassLoaderExclusion("org.objectweb.asm.");

    // SLF4J classes
    launchCl.addClassLoaderExclusion("org.slf4j.");
    launchCl.addClassLoaderExclusion("org.apache.logging.slf4j.");
  }

  private void configureGameProvider(Path gameDirectory) {
    // Each loader can define its own LabyModGameProvider with separate static state, so both
    // copies must receive the same configuration.
    this.configureGameProvider(this.classLoader, gameDirectory);

    // Also configure the game provider on the LaunchClassLoader's copy
    this.configureGameProvider(this.findLaunchClassLoader(), gameDirectory);
  }

  private void configureGameProvider(ClassLoader loader, Path gameDirectory) {
    try {
      var providerClass = loader.loadClass(
          "net.draravo.addons.labyfabric.provider.LabyModGameProvider");
      var configureMethod = providerClass.getMethod(
          "configure",
          String.class, String.class, List.class, Path.class, Path.class);
      // Static method, target null; arguments must match the configure signature order: version,
      // loader version, jars, game directory, patched jar.
      configureMethod.invoke(null, this.gameVersion, this.loaderVersion, this.gameJars,
          gameDirectory, this.patchedLoaderJar);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Failed to configure LabyModGameProvider", e);
    }
  }

}
