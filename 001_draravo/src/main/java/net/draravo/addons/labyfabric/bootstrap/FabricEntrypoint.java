/*
 * Boots a Fabric loader inside the host client at addon entry time. With OptiFine installed it
 * does nothing. Otherwise it derives per-version directories and system properties and registers a
 * mod loader. Between the PRE and POST initialize events it downloads and patches the latest
 * stable fabric-loader, loads mappings, injects Mixin remappers and launches Knot. Outcomes are
 * kept in static fields that the addon class and the late entrypoint read afterwards. After
 * launch, when mappings exist, Fabric's cached mapping configuration and resolver on the launch
 * classloader are cleared reflectively.
 */
package net.draravo.addons.labyfabric.bootstrap;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.mappingio.tree.MappingTree;
import net.draravo.addons.labyfabric.FabricConstants;
import net.draravo.addons.labyfabric.classloading.FabricLoaderClassLoader;
import net.draravo.addons.labyfabric.loader.DownloadResult;
import net.draravo.addons.labyfabric.loader.FabricLoaderService;
import net.draravo.addons.labyfabric.loader.patch.ClassPatchRegistry;
import net.draravo.addons.labyfabric.meta.FabricMetaClient;
import net.draravo.addons.labyfabric.meta.model.MavenBuildVersion;
import net.draravo.addons.labyfabric.reflect.LaunchClassLoaders;
import net.draravo.addons.labyfabric.remap.FabricMixinRemapper;
import net.draravo.addons.labyfabric.remap.MappingService;
import net.draravo.addons.labyfabric.remap.ModRemapper;
import net.draravo.addons.labyfabric.util.MinecraftVersions;
import net.draravo.api.Constants;
import net.draravo.api.Laby;
import net.draravo.api.addon.entrypoint.Entrypoint;
import net.draravo.api.event.Phase;
import net.draravo.api.event.modloader.ModLoaderInitializeEvent;
import net.draravo.api.loader.LabyModLoader;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.mapping.MixinRemapperInjector;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.version.Version;
import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.api.util.logging.Logging;
import net.draravo.core.addon.DefaultAddonService;
import net.draravo.core.loader.DefaultLabyModLoader;

@AddonEntryPoint
public class FabricEntrypoint implements Entrypoint {

  private static final Logging LOGGER = Logging.create(FabricEntrypoint.class);

  /**
   * Assigned as soon as a stable version is found and before the download, so it can be non-null
   * even when the download fails and nothing is launched.
   */
  private static String currentFabricLoaderVersion;
  private static ModLoader modLoader;
  /**
   * Only written by captureLoadException; initialize never sets it, and only the most recent
   * exception passed in is kept.
   */
  private static Throwable loadException;
  private static boolean optiFinePresent;
  private static boolean loaderLaunched;
  /**
   * True when the version lookup threw or the download failed; it stays false when the lookup
   * simply finds no stable version.
   */
  private static boolean networkFailure;
  /**
   * Namespace column positions in the mapping tree returned by MappingService; both remappers
   * built in run map into index 2.
   */
  private static final int INTERMEDIARY_MAPPINGS_INDEX = 0;
  private static final int YARN_MAPPINGS_INDEX = 1;
  private static final int OFFICIAL_MAPPINGS_INDEX = 2;

  public static String getCurrentFabricLoaderVersion() {
    // Fails fast for callers that run before a version was resolved; isLoaderPresent is the
    // non-throwing check.
    if (currentFabricLoaderVersion == null) {
      throw new IllegalStateException("currentFabricLoaderVersion not initialized yet.");
    }
    return currentFabricLoaderVersion;
  }

  /**
   * Whether a fabric-loader version was resolved during {@link #initialize(Version)}.
   */
  public static boolean isLoaderPresent() {
    return currentFabricLoaderVersion != null;
  }

  /**
   * Whether {@link KnotLauncher#launch()} actually ran during {@link #initialize(Version)}.
   * Mod-resolution failures are captured separately via {@link #captureLoadException(Throwable)}
   * and don't affect this flag.
   */
  public static boolean isLoaderLaunched() {
    return loaderLaunched;
  }

  public static boolean hasNetworkFailure() {
    return networkFailure;
  }

  public static ModLoader getModLoader() {
    // Stays null when OptiFine caused initialize to return early.
    if (modLoader == null) {
      throw new IllegalStateException("modLoader not initialized yet.");
    }
    return modLoader;
  }

  public static void captureLoadException(Throwable exception) {
    loadException = exception;
    // FabricAddon turns a non-null value stored here into an error notification when it is
    // enabled.
    LOGGER.warn("FabricLoaderImpl.load() failed with mod-resolution error", exception);
  }

  public static Throwable getLoadException() {
    return loadException;
  }

  public static boolean isOptiFinePresent() {
    return optiFinePresent;
  }

  @Override
  public void initialize(Version version) {
    // Checked first, so with OptiFine present no properties, directories, mod loader or events are
    // created.
    optiFinePresent = DefaultAddonService.getInstance().getAddon("optifine").isPresent();

    if (optiFinePresent) {
      LOGGER.info("OptiFine is present, disabling LabyFabric");
      return;
    }

    BootContext context = this.buildContext(version);
    this.applySystemProperties(context);
    this.ensureDirectories(context);

    // The mod loader is registered before the PRE event so listeners of that event can already
    // find it in the registry.
    modLoader = new LabyFabricModLoader(context.modsDirectory(), context.configDirectory());
    ModLoaderRegistry.instance().register(modLoader);

    // PRE and POST are fired around run even when run returns early after a network failure; only
    // an exception thrown from run skips POST.
    Laby.fireEvent(new ModLoaderInitializeEvent(modLoader, Phase.PRE));
    this.run(context);
    Laby.fireEvent(new ModLoaderInitializeEvent(modLoader, Phase.POST));
  }

  private BootContext buildContext(Version version) {
    LabyModLoader loader = DefaultLabyModLoader.getInstance();
    boolean isDev = loader.isDevelopmentEnvironment();
    String gameVersion = version.toString();
    String targetNamespace = MinecraftVersions.isObfuscated(gameVersion) ? "named" : "official";

    Path labyModDir = Constants.Files.LABYMOD_DIRECTORY;
    // The root can be overridden by the net.draravo.fabric-dir property and otherwise is the
    // fabric folder inside the LabyMod directory. Mods and config are per game version, e.g.
    // <base>/1.20.1/mods for version 1.20.1.
    Path baseDir = FabricConstants.fabricDir(labyModDir.resolve("fabric"));
    Path modsDirectory = baseDir.resolve(gameVersion).resolve("mods");
    Path configDirectory = baseDir.resolve(gameVersion).resolve("config");

    Path clientJar = PlatformEnvironment.getClientJarPath();

    return new BootContext(gameVersion, targetNamespace, isDev, baseDir,
        modsDirectory, configDirectory, clientJar);
  }

  private void applySystemProperties(BootContext context) {
    // All properties are set before the loader launches in run; the mods folder is passed as an
    // absolute path.
    System.setProperty("fabric.development", String.valueOf(context.isDev()));
    System.setProperty("labyfabric.runtimeNamespace", context.targetNamespace());
    System.setProperty("labyfabric.gameVersion", context.gameVersion());
    System.setProperty("fabric.modsFolder", context.modsDirectory().toAbsolutePath().toString());
    System.setProperty("fabric.runtimeMappingNamespace", context.targetNamespace());
    // Mixin's own refmap remapping is turned off; the remappers injected in run are used instead.
    System.setProperty("mixin.env.remapRefMap", "false");
  }

  private void ensureDirectories(BootContext context) {
    try {
      // createDirectories succeeds if the directory already exists. A failure aborts initialize
      // with an unchecked exception, after the system properties were already set.
      Files.createDirectories(context.modsDirectory());
    } catch (IOException e) {
      throw new RuntimeException("Failed to create mods directory", e);
    }

    try {
      Files.createDirectories(context.configDirectory());
    } catch (IOException e) {
      throw new RuntimeException("Failed to create config directory", e);
    }
  }

  /**
   * Builds a named remapper from all mappings in the tree. {@code src}/{@code dst} are namespace
   * indices into the tree; missing source names fall back to the destination names.
   */
  private FabricMixinRemapper buildRemapper(String name, MappingTree mappings, int src, int dst) {
    FabricMixinRemapper.Builder builder = FabricMixinRemapper.builder(name);

    for (MappingTree.ClassMapping cls : mappings.getClasses()) {
      String srcCls = cls.getName(src);
      String dstCls = cls.getName(dst);
      // A class with no name in the source namespace is registered under its destination name, so
      // every class in the tree is added.
      if (srcCls == null) {
        srcCls = dstCls;
      }

      builder.addClass(srcCls, dstCls);

      for (MappingTree.FieldMapping field : cls.getFields()) {
        String srcName = field.getName(src);
        // Only the field name falls back; the source descriptor is passed as found and may be
        // null.
        String srcDesc = field.getDesc(src);
        String dstName = field.getName(dst);
        if (srcName == null) {
          srcName = dstName;
        }

        builder.addField(srcCls, srcName, srcDesc, dstName);
      }

      for (MappingTree.MethodMapping method : cls.getMethods()) {
        String srcName = method.getName(src);
        String srcDesc = method.getDesc(src);
        String dstName = method.getName(dst);
        String dstDesc = method.getDesc(dst);
        if (srcName == null) {
          srcName = dstName;
        }
        // Methods fall back on both name and descriptor, so a method missing from the source
        // namespace maps onto itself.
        if (srcDesc == null) {
          srcDesc = dstDesc;
        }

        builder.addMethod(srcCls, srcName, srcDesc, dstName, dstDesc);
      }
    }

    return builder.build();
  }

  private void run(BootContext context) {
    FabricLoaderService loaderService = new FabricLoaderService(
        new FabricMetaClient(),
        context.baseDir()
    );

    // Isolate the network call: a failure here skips fabric for this launch
    // rather than crashing LabyMod.
    Optional<MavenBuildVersion> latestStable;
    try {
      latestStable = loaderService.latestStableVersion();
    } catch (RuntimeException e) {
      networkFailure = true;
      LOGGER.warn(
          "Could not determine the latest fabric loader version, skipping fabric bootstrap for this launch",
          e
      );
      return;
    }

    // With no stable version, nothing is downloaded or launched, and every flag stays false,
    // networkFailure included.
    latestStable.ifPresent(loaderVersion -> {
      currentFabricLoaderVersion = loaderVersion.version();

      // The loader is downloaded before mappings are loaded, so a failed download skips all
      // mapping work.
      Path patchedLoaderJar = this.downloadAndPatchLoader(context, loaderService, loaderVersion);
      if (patchedLoaderJar == null) {
        // Download failure is surfaced through the same hasNetworkFailure() signal.
        networkFailure = true;
        return;
      }

      MappingService mappingService = new MappingService(context.baseDir());
      // A null tree selects the tree-less ModRemapper below and skips every later mapping step,
      // including the post-launch reset.
      MappingTree mappings = this.loadMappings(context, mappingService);

      Path mergedMappingsJar = null;
      ModRemapper modRemapper;
      if (mappings != null) {
        // Inject intermediary->official and yarn->official remappers into Mixin.
        MixinRemapperInjector remapperInjector = MixinRemapperInjector.instance();
        // Both remappers target the official namespace; e.g. a class without an intermediary name
        // is added to the first remapper as official to official.
        remapperInjector.injectRemapper(
            this.buildRemapper("intermediary-to-official", mappings, INTERMEDIARY_MAPPINGS_INDEX, OFFICIAL_MAPPINGS_INDEX)
        );
        remapperInjector.injectRemapper(
            this.buildRemapper("yarn-to-official", mappings, YARN_MAPPINGS_INDEX, OFFICIAL_MAPPINGS_INDEX)
        );

        // The merged jar path is published as fabric.mappingPath before launch and set again in
        // resetCachedMappingState after launch.
        mergedMappingsJar = mappingService.createMergedMappingsJar(context.gameVersion(), mappings);
        System.setProperty("fabric.mappingPath", mergedMappingsJar.toAbsolutePath().toString());

        modRemapper = new ModRemapper(mappings, context, mergedMappingsJar, context.clientJar());
        modRemapper.prepareIntermediaryClasspath(context.isDev());
      } else {
        // No mappings available: fall back to a remapper without a mapping tree.
        modRemapper = new ModRemapper(context);
      }

      // The classloader is built over the patched loader jar and this class's classloader.
      var loader = new FabricLoaderClassLoader(patchedLoaderJar, this.getClass().getClassLoader());
      if (mergedMappingsJar != null) {
        // Make the merged mappings available on the fabric loader classloader.
        loader.addPath(mergedMappingsJar);
      }

      // The client jar is passed as the only game jar, together with the mod remapper and the
      // patched loader jar.
      KnotLauncher launcher = new KnotLauncher(
          loader,
          context.gameVersion(),
          loaderVersion.version(),
          List.of(context.clientJar()),
          modRemapper,
          patchedLoaderJar
      );

      launcher.launch();
      // Set before the bridge/cache-reset block so a thrown call below still
      // leaves isLoaderLaunched() true -- the loader did run.
      loaderLaunched = true;

      // The bridge install and cache reset run only after launch and only when a mapping tree was
      // loaded.
      if (mappings != null) {
        // Install our mapping resolver bridge on both the fabric and the launch classloader.
        this.installMappingResolverBridge(loader, mappings, context.targetNamespace());

        // Reset Fabric's mapping-configuration caches so fabric re-reads the merged mappings JAR.
        // Do this against the real launch classloader used by the game.
        this.resetCachedMappingState(context.targetNamespace(), mergedMappingsJar);
      }

    });
  }

  private void installMappingResolverBridge(FabricLoaderClassLoader loader, MappingTree mappings, String targetNamespace) {
    // The bridge is installed separately through each classloader. Either attempt can fail on its
    // own, and the outcome is only logged, never thrown.
    boolean installedOnLoaderCl = this.installBridgeVia(loader, mappings, targetNamespace);
    boolean installedOnLaunchCl = this.installBridgeVia(LaunchClassLoaders.find(), mappings, targetNamespace);

    LOGGER.info("Installed LabyMappingResolverBridge ns={} classes={} fabricCl={} launchCl={}",
        targetNamespace,
        mappings.getClasses().size(),
        installedOnLoaderCl,
        installedOnLaunchCl
    );
  }

  private boolean installBridgeVia(ClassLoader cl, MappingTree mappings, String targetNamespace) {
    try {
      // Load the bridge through the given classloader and install it reflectively.
      Class<?> bridge = Class.forName(
          "net.draravo.addons.labyfabric.provider.LabyMappingResolverBridge", true, cl);
      bridge.getMethod("install", MappingTree.class, String.class)
          .invoke(null, mappings, targetNamespace);
      return true;
    } catch (ReflectiveOperationException e) {
      LOGGER.debug("Could not install bridge via {}", cl, e);
      return false;
    }
  }

  private void resetCachedMappingState(String targetNamespace, Path mergedMappingsJar) {
    // The same path is set again right before the cached state is cleared.
    System.setProperty("fabric.mappingPath", mergedMappingsJar.toAbsolutePath().toString());

    // Both resets target the launch classloader, not the fabric loader classloader the bridge was
    // also installed on.
    ClassLoader launchCl = LaunchClassLoaders.find();
    boolean configReset = this.resetMappingConfiguration(launchCl, targetNamespace);
    boolean resolverReset = this.resetFabricLoaderResolver(launchCl);
    LOGGER.info("Reset cached fabric mapping state: config={} resolver={} ns={} mappings={}",
        configReset,
        resolverReset,
        targetNamespace,
        mergedMappingsJar.getFileName()
    );
  }

  private boolean resetMappingConfiguration(ClassLoader cl, String targetNamespace) {
    try {
      Class<?> launcherBase = Class.forName(
          "net.fabricmc.loader.impl.launch.FabricLauncherBase", false, cl);
      Field mappingConfigField = launcherBase.getDeclaredField("mappingConfiguration");
      mappingConfigField.setAccessible(true);

      Object mappingConfig = mappingConfigField.get(null);
      // A null configuration means nothing is cached yet, so the method reports false without
      // changing anything.
      if (mappingConfig == null) return false;

      Class<?> configClass = mappingConfig.getClass();
      // The namespace is switched to the target and the cached values and both init flags are
      // cleared, so the configuration counts as uninitialized again.
      setField(configClass, mappingConfig, "namespace", targetNamespace);
      setField(configClass, mappingConfig, "mappingSource", null);
      setField(configClass, mappingConfig, "mappings", null);
      setField(configClass, mappingConfig, "initializedMappings", false);
      setField(configClass, mappingConfig, "initializedMetadata", false);
      setField(configClass, mappingConfig, "namespaces", null);
      return true;
    } catch (Throwable t) {
      LOGGER.warn("Could not reset MappingConfiguration", t);
      return false;
    }
  }

  private boolean resetFabricLoaderResolver(ClassLoader cl) {
    try {
      Class<?> loaderImpl = Class.forName("net.fabricmc.loader.impl.FabricLoaderImpl", false, cl);
      Field instanceField = loaderImpl.getDeclaredField("INSTANCE");
      instanceField.setAccessible(true);

      Object instance = instanceField.get(null);
      // A null INSTANCE means no loader instance exists, so there is no resolver to clear.
      if (instance == null) return false;

      // Clearing mappingResolver leaves the field null, with no resolver bound to the old
      // mappings.
      setField(loaderImpl, instance, "mappingResolver", null);
      return true;
    } catch (Throwable t) {
      LOGGER.warn("Could not reset FabricLoaderImpl.mappingResolver", t);
      return false;
    }
  }

  /**
   * Each field is set on its own, so a missing field does not stop the remaining fields in a
   * reset.
   */
  private static void setField(Class<?> owner, Object instance, String name, Object value) {
    try {
      Field f = owner.getDeclaredField(name);
      f.setAccessible(true);
      f.set(instance, value);
    } catch (NoSuchFieldException e) {
      // Field not present in this fabric-loader version - skip.
    } catch (IllegalAccessException e) {
      // Access failures are logged but not rethrown, so the remaining setField calls of a reset
      // still run.
      LOGGER.warn("Failed to set {}.{}", owner.getSimpleName(), name, e);
    }
  }

  private Path downloadAndPatchLoader(
      BootContext context,
      FabricLoaderService loaderService,
      MavenBuildVersion loaderVersion) {
    // The progress callback ignores the byte counts it receives.
    DownloadResult result = loaderService.download(loaderVersion, bytesRead -> {
    });

    // A failed download yields null, which run records as a network failure.
    if (!result.success()) {
      LOGGER.error("Loader download failed: {}", result.error());
      return null;
    }

    // The patched jar is written under <base>/patched. An IOException is rethrown unchecked and
    // escapes initialize before the POST event.
    Path patchedDir = context.baseDir().resolve("patched");
    try {
      return ClassPatchRegistry.patchJar(result.path(), patchedDir);
    } catch (IOException e) {
      throw new RuntimeException("Failed to patch fabric-loader JAR", e);
    }
  }

  private MappingTree loadMappings(BootContext context, MappingService mappingService) {
    return mappingService.loadMappings(context.gameVersion());
  }

  /**
   * Example: 512 gives "512 B", 1536 gives "1.5 KB" and 3145728 gives "3.0 MB". String.format uses
   * the default locale, so the decimal separator may differ.
   */
  private static String formatBytes(long bytes) {
    if (bytes < 1024L) {
      return bytes + " B";
    }
    if (bytes < 1024L * 1024L) {
      return String.format("%.1f KB", bytes / 1024.0);
    }
    return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
  }
}
