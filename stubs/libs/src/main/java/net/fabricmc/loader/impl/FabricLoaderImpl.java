// Stand-in for the fabric loader's core: discovers the mods (built-in ones, then the jars with a
// fabric.mod.json in the mods folder), checks their "depends", remaps and adds them, and runs
// their entrypoints.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModDependency;
import net.fabricmc.loader.impl.discovery.ModCandidateImpl;
import net.fabricmc.loader.impl.discovery.ModResolutionException;
import net.fabricmc.loader.impl.discovery.RuntimeModRemapper;
import net.fabricmc.loader.impl.game.GameProvider;
import net.fabricmc.loader.impl.launch.FabricLauncherBase;
import net.fabricmc.loader.impl.metadata.BuiltinModMetadata;
import net.fabricmc.loader.impl.metadata.LoaderModMetadata;

/**
 * Unlike the real loader, jars nested inside a mod jar are never found here.
 */
public final class FabricLoaderImpl implements FabricLoader {

  public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
  public static final String VERSION = "0.16.14";

  private final Map<String, LoaderModMetadata> mods = new LinkedHashMap<>();
  private MappingResolver mappingResolver;
  private GameProvider provider;

  public void setGameProvider(GameProvider provider) {
    this.provider = provider;
  }

  public void load() {
    try {
      this.setup();
    } catch (ModResolutionException exception) {
      throw FormattedException.ofLocalized("exception.incompatible", exception);
    }
  }

  private void setup() throws ModResolutionException {
    boolean remapRegularMods = this.isDevelopmentEnvironment();
    List<ModCandidateImpl> candidates = new ArrayList<>();
    for (GameProvider.BuiltinMod mod : this.provider.getBuiltinMods()) {
      candidates.add(new ModCandidateImpl(mod.paths, (LoaderModMetadata) mod.metadata, false));
    }
    candidates.add(new ModCandidateImpl(List.of(),
        new BuiltinModMetadata.Builder("fabricloader", VERSION).setName("Fabric Loader").build(),
        false));
    Path modsDir = Path.of(System.getProperty("fabric.modsFolder", "mods"));
    if (Files.isDirectory(modsDir)) {
      try (Stream<Path> files = Files.list(modsDir)) {
        for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
          LoaderModMetadata metadata = readMetadata(jar);
          if (metadata != null) {
            candidates.add(new ModCandidateImpl(List.of(jar), metadata, remapRegularMods));
          }
        }
      } catch (IOException exception) {
        throw new ModResolutionException("Could not read the mods folder: " + exception);
      }
    }
    for (ModCandidateImpl candidate : candidates) {
      for (ModDependency dependency : candidate.getMetadata().getDependencies()) {
        // Only DEPENDS entries are checked, and only by id; the real loader also matches version
        // ranges and acts on breaks and conflicts.
        if (dependency.getKind() == ModDependency.Kind.DEPENDS && candidates.stream()
            .noneMatch(other -> other.getId().equals(dependency.getModId()))) {
          throw new ModResolutionException("Mod " + candidate.getId() + " requires "
              + dependency.getModId() + ", which is missing!");
        }
      }
    }
    if (remapRegularMods) {
      Path processed = modsDir.resolveSibling(".fabric").resolve("processedMods");
      RuntimeModRemapper.remap(candidates, processed.resolve("tmp"), processed);
    }
    this.dumpModList(candidates);
    for (ModCandidateImpl candidate : candidates) {
      this.mods.put(candidate.getId(), candidate.getMetadata());
      if (!(candidate.getMetadata() instanceof BuiltinModMetadata)) {
        candidate.getPaths().forEach(path -> FabricLauncherBase.getLauncher().addToClassPath(path));
      }
    }
  }

  private static LoaderModMetadata readMetadata(Path jar) throws IOException {
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      ZipEntry entry = zip.getEntry("fabric.mod.json");
      if (entry == null) {
        return null;
      }
      try (InputStream in = zip.getInputStream(entry)) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
            .getAsJsonObject();
        return LoaderModMetadata.parse(json);
      }
    }
  }

  private void dumpModList(List<ModCandidateImpl> mods) {
    // The real loader also lists each mod with its version; this only prints the count.
    System.out.println("[fabric] Loading " + mods.size() + " mods");
  }

  /**
   * Empty here; the real loader marks itself frozen and fails if called twice.
   */
  public void freeze() {
  }

  public boolean isDevelopmentEnvironment() {
    return Boolean.getBoolean("fabric.development");
  }

  public Optional<ModContainer> getModContainer(String id) {
    LoaderModMetadata metadata = this.mods.get(id);
    return metadata == null ? Optional.empty() : Optional.of(() -> metadata);
  }

  @Override
  public Collection<ModContainer> getAllMods() {
    List<ModContainer> containers = new ArrayList<>();
    for (LoaderModMetadata metadata : this.mods.values()) {
      containers.add(() -> metadata);
    }
    return containers;
  }

  public boolean isModLoaded(String id) {
    return this.mods.containsKey(id);
  }

  public MappingResolver getMappingResolver() {
    if (this.mappingResolver == null) {
      this.mappingResolver = new MappingResolverImpl();
    }
    return this.mappingResolver;
  }

  @Override
  public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
    ClassLoader loader = FabricLauncherBase.getLauncher().getTargetClassLoader();
    for (LoaderModMetadata metadata : this.mods.values()) {
      for (String className : metadata.getEntrypoints(key)) {
        try {
          // Each class is built through its no-argument constructor; the real loader goes through
          // the mod's language adapter, also accepts method and field references, and wraps
          // failures in its own entrypoint exception.
          invoker.accept(type.cast(Class.forName(className, true, loader)
              .getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException exception) {
          throw new RuntimeException("Could not create entrypoint " + className, exception);
        }
      }
    }
  }
}
