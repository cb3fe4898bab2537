/*
 * Adapts the Fabric Loader running in this process to the ModLoader interface, so callers can
 * query its version, its mods and their dependencies. Each query first checks
 * FabricEntrypoint.isLoaderLaunched() and, before launch, returns a fixed fallback (version 0.0.0,
 * an empty list, null or false) instead of reading FabricLoaderImpl.INSTANCE. Mod metadata is
 * wrapped in FabricModInfo, whose dependency list wraps each Fabric dependency in
 * FabricModDependency. The mod and config directories come from the constructor and are returned
 * as single-element lists.
 */
package net.draravo.addons.labyfabric.bootstrap;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.discovery.ModCandidateImpl;
import net.draravo.api.models.version.Version;
import net.draravo.api.models.version.VersionComparison;
import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.mod.ModDependency;
import net.draravo.api.modloader.mod.ModInfo;
import net.draravo.api.service.Identifiable;
import net.draravo.api.util.version.serial.VersionDeserializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * {@link ModLoader} implementation backed by the running Fabric Loader
 * instance.
 */
public class LabyFabricModLoader implements ModLoader, Identifiable {

  private final Path modsDirectory;
  private final Path configDirectory;

  public LabyFabricModLoader(Path modsDirectory, Path configDirectory) {
    this.modsDirectory = modsDirectory;
    this.configDirectory = configDirectory;
  }

  @Override
  public @NotNull String getId() {
    return "fabricloader";
  }

  @Override
  public @NotNull Version version() {
    if (!FabricEntrypoint.isLoaderLaunched()) {
      return VersionDeserializer.from("0.0.0");
    }
    // If no container has the id fabricloader, orElse also yields 0.0.0, so callers cannot tell
    // that case apart from a loader that has not launched yet.
    return VersionDeserializer.from(
        FabricLoaderImpl.INSTANCE.getModContainer("fabricloader")
            .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
            .orElse("0.0.0")
    );
  }

  @Override
  public @NotNull String getExpectedMappingNamespace() {
    // Defaults to intermediary; for example, starting with -Dlabyfabric.runtimeNamespace=named
    // makes this return named.
    return System.getProperty("labyfabric.runtimeNamespace", "intermediary");
  }

  @Override
  public @NotNull @Unmodifiable Collection<Path> getModDirectoryPaths() {
    return List.of(this.modsDirectory);
  }

  @Override
  public @NotNull @Unmodifiable Collection<Path> getConfigDirectoryPaths() {
    return List.of(this.configDirectory);
  }

  @Override
  public @NotNull @Unmodifiable Collection<ModInfo> getModInfos() {
    if (!FabricEntrypoint.isLoaderLaunched()) {
      return List.of();
    }
    // Builds one ModInfo per container, in the order getAllMods gives them, then hands back an
    // unmodifiable copy to honour the @Unmodifiable contract.
    List<ModInfo> result = new ArrayList<>();
    for (ModContainer container : FabricLoaderImpl.INSTANCE.getAllMods()) {
      result.add(this.toModInfo(container.getMetadata()));
    }
    return List.copyOf(result);
  }

  @Override
  public @Nullable ModInfo getModInfo(@NotNull String modId) {
    if (!FabricEntrypoint.isLoaderLaunched()) {
      return null;
    }
    // Returns null both before launch and when no mod with this id is loaded.
    return FabricLoaderImpl.INSTANCE.getModContainer(modId)
        .map(container -> this.toModInfo(container.getMetadata()))
        .orElse(null);
  }

  @Override
  public boolean isModLoaded(@NotNull String modId) {
    if (!FabricEntrypoint.isLoaderLaunched()) {
      return false;
    }
    return FabricLoaderImpl.INSTANCE.isModLoaded(modId);
  }

  // ====== Helpers ======

  private ModInfo toModInfo(ModMetadata meta) {
    // A new wrapper is created on every call; nothing is cached.
    return new FabricModInfo(meta);
  }

  /**
   * {@link ModInfo} implementation wrapping a Fabric
   * {@link ModMetadata}. Constructed from a live
   * {@link ModContainer} at runtime, or from a
   * {@link ModCandidateImpl}.
   */
  public static class FabricModInfo implements ModInfo {

    private final ModMetadata meta;

    FabricModInfo(ModMetadata meta) {
      this.meta = meta;
    }

    /**
     * Reads only the candidate's metadata, not FabricLoaderImpl.INSTANCE, so this also works on
     * mods found during discovery.
     */
    public static FabricModInfo from(ModCandidateImpl candidate) {
      return new FabricModInfo(candidate.getMetadata());
    }

    @Override public @Nullable String getId() { return this.meta.getId(); }
    @Override public @NotNull String getLoaderId() { return "fabricloader"; }
    /**
     * Parses the friendly version string on each call, the same way the loader's own version is
     * parsed above.
     */
    @Override public @NotNull Version version() { return VersionDeserializer.from(this.meta.getVersion().getFriendlyString()); }
    @Override public @NotNull String getDisplayName() { return this.meta.getName(); }
    @Override public @NotNull String getDescription() { return this.meta.getDescription(); }

    @Override
    public @NotNull @Unmodifiable Collection<String> getAuthors() {
      // Only each person's name is kept. The list is copied so callers cannot change it.
      List<String> names = new ArrayList<>();
      for (Person person : this.meta.getAuthors()) names.add(person.getName());
      return List.copyOf(names);
    }

    @Override
    public @NotNull @Unmodifiable Collection<String> getContributors() {
      List<String> names = new ArrayList<>();
      for (Person person : this.meta.getContributors()) names.add(person.getName());
      return List.copyOf(names);
    }

    @Override
    public @NotNull @Unmodifiable Collection<ModDependency> getDependencies() {
      List<ModDependency> result = new ArrayList<>();
      // The Fabric type is written with its full name because the ModDependency import refers to
      // the draravo interface.
      for (net.fabricmc.loader.api.metadata.ModDependency dep : this.meta.getDependencies()) {
        result.add(new FabricModDependency(dep));
      }
      return List.copyOf(result);
    }
  }

  private static class FabricModDependency implements ModDependency {

    private final net.fabricmc.loader.api.metadata.ModDependency dep;

    FabricModDependency(net.fabricmc.loader.api.metadata.ModDependency dep) {
      this.dep = dep;
    }

    @Override public @NotNull String getModId() { return this.dep.getModId(); }

    @Override
    public @NotNull VersionComparison<Version> versionCompatibility() {
      // Fabric's version requirements are not converted;
      // any version is treated as acceptable.
      return ALWAYS_COMPATIBLE;
    }

    /**
     * Every version counts as compatible and as neither greater nor lower, so a dependency never
     * fails a version check.
     */
    private static final VersionComparison<Version> ALWAYS_COMPATIBLE = new VersionComparison<>() {
      @Override public boolean isCompatible(Version version) { return true; }
      @Override public boolean isGreaterThan(Version version) { return false; }
      @Override public boolean isLowerThan(Version version) { return false; }
    };

    @Override public @NotNull Kind kind() {
      // Maps each of Fabric's five dependency kinds to the kind with the same name. The switch has
      // no default branch.
      return switch (this.dep.getKind()) {
        case DEPENDS -> Kind.DEPENDS;
        case RECOMMENDS -> Kind.RECOMMENDS;
        case SUGGESTS -> Kind.SUGGESTS;
        case CONFLICTS -> Kind.CONFLICTS;
        case BREAKS -> Kind.BREAKS;
      };
    }
  }
}
