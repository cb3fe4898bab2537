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
 * Bootstraps Fabric's Knot inside a LaunchWrapper environment, using a
 * {@link FabricLoaderClassLoader} whose URLs are also exposed to the
 * {@link LaunchClassLoader}.
 *
 * <ol>
 *   <li>Knot finds the game through {@link net.draravo.addons.labyfabric.provider.LabyModGameProvider},
 *       which is configured in both classloaders before Knot is created.</li>
 *   <li>{@link net.draravo.addons.labyfabric.provider.LabyFabricRemapBridge#remapper} (installed by
 *       this launcher) delegates remapping of mod JARs to the {@link ModRemapper}.</li>
 *   <li>The {@code FabricClassTransformer} is registered as a LaunchWrapper
 *       transformer after Knot has been initialized.</li>
 *   <li>The mixin transformer is injected via {@link MixinBridge} before Knot's init.</li>
 * </ol>
 */
public final class KnotLauncher {

  private static final Logging LOGGER = Logging.create(KnotLauncher.class);

  private final FabricLoaderClassLoader classLoader;
  private final String gameVersion;
  private final String loaderVersion;
  private final List<Path> gameJars;
  private final ModRemapper remapper;

  private final Path patchedLoaderJar;

  public KnotLauncher(
      FabricLoaderClassLoader classLoader,
      String gameVersion,
      String loaderVersion,
      List<Path> gameJars,
      ModRemapper remapper,

      Path patchedLoaderJar
  ) {
    this.classLoader = classLoader;
    this.gameVersion = gameVersion;
    this.loaderVersion = loaderVersion;
    this.gameJars = gameJars;
    this.remapper = remapper;
    this.patchedLoaderJar = patchedLoaderJar;
  }

  /**
   * Runs the full Knot launch sequence.
   *
   * <ol>
   *   <li>Sets Fabric system properties.</li>
   *   <li>Exposes the Fabric classloader's URLs to LaunchWrapper.</li>
   *   <li>Configures the {@code LabyModGameProvider} before Knot creation.</li>
   *   <li>Installs the remap bridge so mod JARs can be remapped.</li>
   *   <li>Bootstraps Knot: {@code new Knot(CLIENT).init(new String[0])}.</li>
   *   <li>Registers the LabyFabric class transformer with LaunchWrapper.</li>
   *   <li>Mounts NIO FileSystems for all JARs so Knot can
   *       {@link Files#walk} and {@link Files#list} into them.</li>
   * </ol>
   */
  public void launch() {
    // 1) System properties must be set before Knot is created.
    this.configureSystemProperties();

    // 2) Set up parallel classloader accessibility
    this.exposeFabricToLaunchClassLoader();

    // 3) GameProvider must be configured before KnotClassLoader is created
    this.configureGameProvider(DefaultLabyModLoader.getInstance().getGameDirectory());

    // 4) install the remap bridge into the LaunchWrapper classloader.
    this.installRemapBridge();

    // 5) Bootstrap Knot with CLIENT environment using the Fabric classloader as context
    ClassLoader previousCl = Thread.currentThread().getContextClassLoader();
    // Knot reads the context classloader during construction and init, so it must point at the
    // Fabric loader before initKnot. It is restored in the finally block even if init throws.
    Thread.currentThread().setContextClassLoader(this.classLoader);
    try {
      this.initKnot();

      // 6) Register our FabricClassTransformer as a LaunchWrapper transformer.
      this.registerFabricTransformer();

      // 7) Mount JAR files so Knot can Files.walk() and Files.list() them.
      //    This runs inside the fabric context classloader.
      this.mountJarFileSystems();
    } finally {
      // Restores the caller's loader on every path, including when initKnot throws a
      // RuntimeException.
      Thread.currentThread().setContextClassLoader(previousCl);
    }
  }

  /**
   * Creates NIO FileSystem mounts for every JAR on the classpath.
   *
   * <p>Iterates all URLs from the Fabric classloader, the LaunchWrapper
   * classloader and the context classloader's parent, plus the remapper's
   * cache directory and the game JARs, and calls
   * {@link FileSystems#newFileSystem(URI, Map)} with the {@code jar:} URI
   * scheme for each one. This mounts the JAR file system so
   * {@link Files#walk} and {@link Files#list} can traverse inside it.
   */
  private void mountJarFileSystems() {
    // 1) Mount JARs from the Fabric classloader
    this.mountUrls(this.classLoader.getURLs());

    // 2) Mount JARs from LaunchWrapper's classloader
    LaunchClassLoader launchCl = this.findLaunchClassLoader();
    this.mountUrls(launchCl.getURLs());

    // 3) Mount JARs from the context classloader's parent, if it is a URLClassLoader
    ClassLoader knotCl = Thread.currentThread().getContextClassLoader();
    // The context loader here is still this.classLoader, set in launch(), so this mounts the URLs
    // of the Fabric loader's parent. A null or non-URL parent is skipped.
    if (knotCl != null && knotCl.getParent() instanceof URLClassLoader urlCl) {
      this.mountUrls(urlCl.getURLs());
    }

    // 4) Mount all JAR files in the remapper's cache directory that might not be on any classloader
    Path cacheDir = this.remapper.cacheDirectory();
    // A missing cache directory is simply skipped. A listing failure is logged at debug level and
    // the game JARs are still mounted.
    if (Files.isDirectory(cacheDir)) {
      try (Stream<Path> stream = Files.list(cacheDir)) {
        stream.forEach(this::mountJar);
      } catch (IOException e) {
        LOGGER.debug("Could not list cache directory {}", cacheDir, e);
      }
    }

    // 5) Mount all game JARs explicitly
    for (Path gameJar : this.gameJars) {
      this.mountJar(gameJar);
    }
  }

  private void mountUrls(URL[] urls) {
    for (URL url : urls) {
      try {
        // A URL that is not a plain file URI throws here. The failure is swallowed per URL so that
        // the remaining URLs still get mounted.
        this.mountJar(Paths.get(url.toURI()));
      } catch (Exception ignored) {
      }
    }
  }

  private void mountJar(Path jar) {
    // Directories and missing paths are skipped. Only regular files ending in .jar or .zip are
    // mounted, and the extension check ignores case, so "A.JAR" counts.
    if (!Files.isRegularFile(jar)) return;
    String name = jar.getFileName().toString().toLowerCase();
    if (!name.endsWith(".jar") && !name.endsWith(".zip")) return;
    try {
      // For /x/a.jar this builds the URI jar:file:/x/a.jar. The returned FileSystem is never
      // closed, so it stays registered for later jar: lookups.
      FileSystems.newFileSystem(URI.create("jar:" + jar.toUri()), Map.of());
    } catch (FileSystemAlreadyExistsException ignored) {
    } catch (Exception e) {
      // Any other mount failure is only logged, so one bad archive never stops the launch.
      LOGGER.info("Could not mount {}", jar, e);
    }
  }

  /**
   * Sets the Fabric system properties that Knot reads during initialization.
   */
  private void configureSystemProperties() {
    System.setProperty("fabric.skipMcProvider", "true");

    try {
      Path internalDir = Constants.Files.LABYMOD_DIRECTORY
          .resolve("fabric").resolve(this.gameVersion).resolve("internal");
      Path file = internalDir.resolve("dummy-remap-classpath-file.txt");
      // The file is created empty once per game version, under fabric/<gameVersion>/internal, and
      // reused on later launches.
      if (!Files.exists(file)) {
        Files.createDirectories(internalDir);
        Files.createFile(file);
      }
      System.setProperty("fabric.remapClasspathFile",
          file.toAbsolutePath().normalize().toString());
    } catch (IOException exception) {
      // This failure is not fatal. fabric.remapClasspathFile stays unset and the launch continues.
      LOGGER.error("Failed to set fabric.remapClasspathFile", exception);
      LOGGER.error("That could cause issues with Fabric mod loading");
    }
  }

  /**
   * Reflectively triggers Knot's init. All Fabric types are loaded via
   * {@link LaunchClassLoader}; the Fabric classloader's URLs were added
   * to LaunchWrapper in {@link #exposeFabricToLaunchClassLoader()}, so
   * LaunchWrapper can find these classes.
   */
  private void initKnot() {
    LaunchClassLoader launchCl = this.findLaunchClassLoader();
    try {
      // Classes are loaded through LaunchClassLoader, so exposeFabricToLaunchClassLoader must have
      // added the Fabric URLs first, or this throws ClassNotFoundException.
      Class<?> knotClass = launchCl.loadClass(
          "net.fabricmc.loader.impl.launch.knot.Knot"
      );
      Class<?> envTypeClass = launchCl.loadClass("net.fabricmc.api.EnvType");
      Object clientEnv = envTypeClass.getField("CLIENT").get(null);

      Constructor<?> constructor = knotClass.getConstructor(envTypeClass);
      Object knot = constructor.newInstance(clientEnv);

      Method initMethod = knotClass.getMethod("init", java.lang.String[].class);

      // Install the mixin transformer BEFORE Knot init so mixins apply correctly!
      MixinBridge.injectTransformer(launchCl);

      try {
        // The cast makes the empty array a single argument; without it, invoke would spread the
        // array as varargs and pass no arguments.
        initMethod.invoke(knot, (Object) new String[0]);
      } catch (InvocationTargetException e) {
        // Exceptions thrown inside init are logged and rethrown, so the launch stops before the
        // transformer is registered and JARs are mounted.
        LOGGER.error("Knot.init() threw", e.getCause());
        throw new RuntimeException("Knot.init() threw", e.getCause());
      }
    } catch (ReflectiveOperationException e) {
      // Reflective lookup failures, such as a missing class, constructor or method, also abort the
      // launch.
      throw new RuntimeException("Failed to initialize Knot", e);
    }
  }

  /**
   * Installs a {@link java.util.function.BiFunction} into
   * {@link net.draravo.addons.labyfabric.provider.LabyFabricRemapBridge#remapper} that
   * remaps a list of mod JARs through the {@link ModRemapper}. Must be called
   * BEFORE {@code new Knot()}.
   */
  private void installRemapBridge() {
    try {
      LaunchClassLoader launchCl = this.findLaunchClassLoader();
      // The static field belongs to the class as defined by launchCl. A copy of the bridge defined
      // by another loader would have its own separate field.
      Class<?> bridgeClass = launchCl.loadClass(
          "net.draravo.addons.labyfabric.provider.LabyFabricRemapBridge");

      // The bridge exposes a public static field 'remapper'.
      Field remapperField = bridgeClass.getField("remapper");

      // BiFunction<List<Path>, Path, List<Path>>; the output directory is not used
      BiFunction<List<Path>, Path, List<Path>> remapFn =
          (inputPaths, outputDir) -> {
            // The output directory argument is ignored. Timing uses wall-clock milliseconds across
            // the whole batch.
            long start = System.currentTimeMillis();
            List<Path> result = this.remapper.remapAll(inputPaths);
            long elapsed = System.currentTimeMillis() - start;
            LOGGER.info("Total remapping took {}ms", elapsed);
            return result;
          };

      remapperField.set(null, remapFn);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Failed to install remap bridge", e);
    }
  }

  /**
   * Registers our {@link net.draravo.addons.labyfabric.provider.FabricClassTransformer} with
   * LaunchWrapper via reflection.
   */
  private void registerFabricTransformer() {
    LaunchClassLoader launchCl = this.findLaunchClassLoader();

    // Exclude Fabric API & loader impl classes from LW transformation
    launchCl.addTransformerExclusion("net.fabricmc.api.Environment");
    launchCl.addTransformerExclusion("net.fabricmc.loader.impl.transformer.");
    // The transformer class itself is excluded so LaunchWrapper never passes its bytes through the
    // transformer chain.
    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.provider.FabricClassTransformer");

    try {
      // A failed registration is only logged, so the game still launches without the transformer.
      Method registerMethod = launchCl.getClass().getMethod(
          "registerTransformer", String.class);
      registerMethod.invoke(launchCl,
          "net.draravo.addons.labyfabric.provider.FabricClassTransformer");
    } catch (ReflectiveOperationException e) {
      LOGGER.error("Failed to register FabricClassTransformer", e);
    }
  }

  private LaunchClassLoader findLaunchClassLoader() {
    return LaunchClassLoaders.find();
  }

  /**
   * Adds all Fabric classloader URLs to the LaunchWrapper classloader so that LW can
   * find Fabric classes. Also excludes the LabyFabric provider and classloading
   * packages from LW's transformation and lets mixin, ASM and SLF4J classes
   * bypass LW's classloading.
   */
  private void exposeFabricToLaunchClassLoader() {
    LaunchClassLoader launchCl = this.findLaunchClassLoader();
    for (URL url : this.classLoader.getURLs()) {
      // This must run before configureGameProvider, installRemapBridge and initKnot, which all
      // load classes by name from launchCl.
      launchCl.addURL(url);
    }

    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.provider.");
    launchCl.addTransformerExclusion("net.draravo.addons.labyfabric.classloading.");

    // Class loader exclusions send these packages to LaunchClassLoader's parent, so the mixin, ASM
    // and SLF4J classes exist as one shared copy.
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.mixin.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.launch.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.service.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.obfuscation.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.util.");
    launchCl.addClassLoaderExclusion("org.spongepowered.asm.transformers.");
    launchCl.addClassLoaderExclusion("org.objectweb.asm.");
    launchCl.addClassLoaderExclusion("org.slf4j.");
    launchCl.addClassLoaderExclusion("org.apache.logging.slf4j.");
  }

  private void configureGameProvider(Path gameDirectory) {
    // Each loader may define its own LabyModGameProvider with separate static state, so both
    // copies are configured, the Fabric loader's first.
    this.configureGameProvider(this.classLoader, gameDirectory);
    this.configureGameProvider(this.findLaunchClassLoader(), gameDirectory);
  }

  private void configureGameProvider(ClassLoader loader, Path gameDirectory) {
    try {
      Class<?> providerClass = loader.loadClass(
          "net.draravo.addons.labyfabric.provider.LabyModGameProvider");
      Method configureMethod = providerClass.getMethod(
          "configure",
          String.class, String.class, List.class, Path.class, Path.class);
      // The null receiver requires configure to be static. The arguments must match the declared
      // order: version, loader version, game JARs, game directory, patched loader JAR.
      configureMethod.invoke(null,
          this.gameVersion, this.loaderVersion, this.gameJars, gameDirectory,
          this.patchedLoaderJar);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Failed to configure LabyModGameProvider", e);
    }
  }
}
