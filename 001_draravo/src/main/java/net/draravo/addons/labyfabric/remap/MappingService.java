package net.draravo.addons.labyfabric.remap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.http.HttpClient;
import java.nio.file.Path;

import net.fabricmc.mappingio.tree.MappingTree;
import net.draravo.addons.labyfabric.remap.mappings.IntermediaryDownloader;
import net.draravo.addons.labyfabric.remap.mappings.MappingMerger;
import net.draravo.addons.labyfabric.remap.mappings.MergedMappingsJarBuilder;
import net.draravo.addons.labyfabric.remap.mappings.MojmapResolver;
import net.draravo.addons.labyfabric.remap.mappings.YarnDownloader;
import net.draravo.addons.labyfabric.util.MinecraftVersions;
import net.draravo.api.util.logging.Logging;

public class MappingService {

  private static final Logging LOGGER = Logging.create(MappingService.class);

  private final IntermediaryDownloader intermediaryDownloader;
  private final MojmapResolver mojmapResolver;
  private final YarnDownloader yarnDownloader;
  private final MappingMerger merger;
  private final MergedMappingsJarBuilder jarBuilder;

  /**
   * One HttpClient and one cache directory are shared by all three downloaders and the jar
   * builder.
   */
  public MappingService(final Path baseDir) {
    Path cacheDirectory = baseDir.resolve("mappings");
    HttpClient httpClient = HttpClient.newHttpClient();
    this.intermediaryDownloader = new IntermediaryDownloader(httpClient, cacheDirectory);
    this.mojmapResolver = new MojmapResolver(httpClient, cacheDirectory);
    this.yarnDownloader = new YarnDownloader(httpClient, cacheDirectory);
    this.merger = new MappingMerger();
    this.jarBuilder = new MergedMappingsJarBuilder(cacheDirectory);
  }

  /**
   * Creates a merged mappings JAR for the given version.
   *
   * @return the path to the merged mappings JAR
   */
  public Path createMergedMappingsJar(String minecraftVersion, MappingTree mergedTree) {
    try {
      return this.jarBuilder.build(minecraftVersion, mergedTree);
    } catch (IOException e) {
      throw new UncheckedIOException(
          "Failed to create merged mappings JAR for " + minecraftVersion, e);
    }
  }

  /**
   * Downloads all mapping sources and returns the merged mapping tree.
   * For unobfuscated versions, returns null since no remapping is needed.
   */
  public MappingTree loadMappings(String minecraftVersion) {
    if (!MinecraftVersions.isObfuscated(minecraftVersion)) {
      // Unobfuscated versions need no mappings.
      return null;
    }

    try {
      // Intermediary and Mojang mappings are fetched first; if either fails, the whole load throws
      // before Yarn is tried.
      Path intermediaryPath = this.intermediaryDownloader.download(minecraftVersion);
      Path mojmapPath = this.mojmapResolver.download(minecraftVersion);
      Path yarnPath = this.tryDownloadYarn(minecraftVersion);

      // A null path means the Yarn download failed and was logged, so the merge falls back to
      // intermediary plus Mojang only.
      if (yarnPath != null) {
        return this.merger.mergeIntermediaryMojmapAndYarn(intermediaryPath, mojmapPath, yarnPath);
      }

      return this.merger.mergeIntermediaryAndMojmap(intermediaryPath, mojmapPath);
    } catch (IOException exception) {
      throw new UncheckedIOException("Failed to load mappings for " + minecraftVersion, exception);
    }
  }

  private Path tryDownloadYarn(String minecraftVersion) {
    try {
      return this.yarnDownloader.download(minecraftVersion);
    } catch (IOException exception) {
      // Only an IOException from the Yarn download is caught here; other exceptions still
      // propagate.
      LOGGER.warn("Failed to download yarn for {}, falling back to intermediary+mojmap only", minecraftVersion, exception);
      return null;
    }
  }

  /**
   * Downloads and loads only the intermediary mappings as a MappingTree.
   * Useful for building remappers for mods that reference obfuscated names.
   * For unobfuscated versions, returns null.
   */
  public MappingTree loadIntermediaryMappings(String minecraftVersion) {
    if (!MinecraftVersions.isObfuscated(minecraftVersion)) {
      // Unobfuscated versions need no mappings.
      return null;
    }

    try {
      // Only the intermediary file is downloaded; Mojang and Yarn sources are not fetched on this
      // path.
      Path intermediaryPath = this.intermediaryDownloader.download(minecraftVersion);
      return this.merger.readIntermediaryOnly(intermediaryPath);
    } catch (IOException exception) {
      throw new UncheckedIOException(
          "Failed to load intermediary mappings for " + minecraftVersion, exception);
    }
  }
}
