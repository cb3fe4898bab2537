package net.draravo.addons.labyfabric.remap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.impl.discovery.ModCandidate;
import net.fabricmc.tinyremapper.InputTag;
import net.fabricmc.tinyremapper.NonClassCopyMode;
import net.fabricmc.tinyremapper.OutputConsumerPath;
import net.fabricmc.tinyremapper.TinyRemapper;
import net.fabricmc.tinyremapper.extension.mixin.MixinExtension;
import net.draravo.addons.labyfabric.FabricConstants;
import net.draravo.api.Constants;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.mapping.MappingService;
import net.draravo.api.mapping.provider.MappingProvider;

public class LabyFabricModRemapper {

  private final MappingProvider mappings;

  public LabyFabricModRemapper(MappingProvider mappings) {
    this.mappings = mappings;
  }

  /**
   * The file name gets the running version and "<namespace>-fabric"; a source namespace
   * "intermediary" gives the suffix "intermediary-fabric".
   */
  private Path getSourceMinecraftJar() throws IOException {
    final Path sourceMinecraftJar = Paths.get(String.format(
            Locale.ROOT,
            Constants.Files.REMAP_JAR_PATH,
            PlatformEnvironment.getRunningVersion(),
            this.mappings.getSourceNamespace() + "-fabric"
    ));

    // The converted jar is built only when absent; an existing file is reused as it is.
    if (!Files.exists(sourceMinecraftJar)) {
      TinyRemapper sourceRemapper = TinyRemapper.newRemapper()
          .withMappings(new LabyFabricMappingProvider(MappingService.instance()
              .mappings("official", this.mappings.getSourceNamespace())))
          .build();

      InputTag inputTag = sourceRemapper.createInputTag();
      sourceRemapper.readInputsAsync(inputTag, PlatformEnvironment.getObfuscatedJarPath());

      OutputConsumerPath outputConsumer = new OutputConsumerPath.Builder(sourceMinecraftJar)
          .build();
      try {
        sourceRemapper.apply(outputConsumer, inputTag);

        sourceRemapper.finish();
        outputConsumer.close();
      } catch (IOException | RuntimeException exception) {
        // A partly written jar would be trusted on the next start because it exists.
        outputConsumer.close();
        Files.deleteIfExists(sourceMinecraftJar);
        throw exception;
      }
    }

    return sourceMinecraftJar;
  }

  public void remap(Collection<ModCandidate> modCandidates) throws IOException {
    final Path remappedModsDirectoryPath = FabricConstants.versionedPath(
        FabricConstants.MOD_REMAP_DIRECTORY_PATH,
        PlatformEnvironment.getRunningVersion()
    );
    final Path inputDir = FabricConstants.versionedPath(
        FabricConstants.MOD_REMAP_INPUT_DIRECTORY_PATH,
        PlatformEnvironment.getRunningVersion()
    );

    // The extension reads this set through contains at remap time, so tags added in the loop below
    // still enable mixin handling.
    Collection<InputTag> mixinTags = new HashSet<>();

    TinyRemapper tinyRemapper = TinyRemapper.newRemapper()
        .withMappings(new LabyFabricMappingProvider(this.mappings))
        .renameInvalidLocals(false)
        .extension(new MixinExtension(mixinTags::contains))
        .build();

    // This call may perform the one-time game jar conversion before any mod input is read.
    tinyRemapper.readClassPathAsync(this.getSourceMinecraftJar(), PlatformEnvironment.getClientJarPath());

    Map<ModCandidate, InputTag> inputTags = new HashMap<>();
    Map<ModCandidate, Path> inputPaths = new HashMap<>();
    Collection<OutputConsumerPath> outputConsumers = new HashSet<>();
    Collection<Path> writtenPaths = new HashSet<>();

    for (ModCandidate modCandidate : modCandidates) {
      if (!modCandidate.getRequiresRemap()) continue;

      // A candidate with no path is first copied into the input directory; otherwise only its
      // first path is used.
      Path inputPath = modCandidate.hasPath()
          ? modCandidate.getPaths().get(0)
          : modCandidate.copyToDir(inputDir, false);
      inputPaths.put(modCandidate, inputPath);

      // Each mod gets its own tag so that apply can write just that mod's classes to its own
      // output.
      InputTag tag = tinyRemapper.createInputTag();
      inputTags.put(modCandidate, tag);

      if (RemapUtil.requiresMixinRemap(inputPath)) {
        mixinTags.add(tag);
      }
      tinyRemapper.readInputsAsync(tag, inputPath);
    }

    try {
      for (ModCandidate modCandidate : modCandidates) {
        if (!modCandidate.getRequiresRemap()) continue;

        // The candidate is pointed at the output path even when the file already exists, so an
        // earlier result is reused without rewriting.
        Path outputPath = remappedModsDirectoryPath.resolve(modCandidate.getDefaultFileName());
        modCandidate.setPaths(Collections.singletonList(outputPath));

        if (!Files.exists(outputPath)) {
          // The path is recorded before writing starts, so a failure part way through deletes the
          // partial jar.
          writtenPaths.add(outputPath);
          OutputConsumerPath outputConsumer = new OutputConsumerPath.Builder(outputPath)
              .assumeArchive(true)
              .build();
          outputConsumers.add(outputConsumer);
          outputConsumer.addNonClassFiles(inputPaths.get(modCandidate), NonClassCopyMode.FIX_META_INF, tinyRemapper);

          tinyRemapper.apply(outputConsumer, inputTags.get(modCandidate));
        }
      }

      // finish runs once after every apply, and consumers are closed only after it.
      tinyRemapper.finish();

      for (OutputConsumerPath outputConsumer : outputConsumers) {
        outputConsumer.close();
      }
    } catch (Throwable t) {
      for (OutputConsumerPath outputConsumer : outputConsumers) {
        try {
          outputConsumer.close();
        } catch (Throwable e) {
          t.addSuppressed(e);
        }
      }
      for (Path writtenPath : writtenPaths) {
        try {
          Files.deleteIfExists(writtenPath);
        } catch (IOException e) {
          t.addSuppressed(e);
        }
      }
      throw t;
    }
  }

}
