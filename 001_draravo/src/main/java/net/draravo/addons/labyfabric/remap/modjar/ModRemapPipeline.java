/*
 * Remaps a list of mod jars from one mapping namespace to another and caches the results,
 * returning one path per input in input order. Jars whose hash-named cache file already exists are
 * reused as they are. The rest are remapped together in a single tiny-remapper run. That run
 * shares a merged class tweaker and the conflict renames collected from every mod, and its
 * classpath is the game classpath, the merged mappings jar and the original jars of the cached
 * mods. Each new jar is written to a temp file, post-processed, has its nested jars remapped, and
 * is then moved into the cache, after which stale cache entries are pruned.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.fabricmc.classtweaker.api.ClassTweaker;
import net.fabricmc.mappingio.tree.MappingTree;
import net.fabricmc.tinyremapper.IMappingProvider;
import net.fabricmc.tinyremapper.InputTag;
import net.fabricmc.tinyremapper.NonClassCopyMode;
import net.fabricmc.tinyremapper.OutputConsumerPath;
import net.fabricmc.tinyremapper.TinyRemapper;
import net.fabricmc.tinyremapper.api.TrRemapper;
import net.fabricmc.tinyremapper.extension.mixin.MixinExtension;
import net.draravo.addons.labyfabric.remap.LabyTinyRemapperLogger;
import net.draravo.addons.labyfabric.remap.modjar.support.MappingProviders;
import net.draravo.addons.labyfabric.remap.modjar.support.RefmapDetector;
import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.Opcodes;

public final class ModRemapPipeline {
    private static final Logging LOGGER = Logging.create(ModRemapPipeline.class);

    private final MappingTree mappingTree;
    private final String sourceNamespace;
    private final String targetNamespace;
    private final Path[] classpath;
    private final Path mergedMappingsJar;
    private final RemapCache cache;
    private final ClassTweakerProcessor classTweakerProcessor;
    private final JarPostProcessor postProcessor;
    private final NestedJarRemapper nestedJarRemapper;
    /**
     * Optional and may stay null; it is handed to NestedJarRemapper for every jar remapped in a
     * run.
     */
    private @Nullable BiConsumer<Integer, String> nestedProgressCallback;

    public ModRemapPipeline(
            MappingTree mappingTree,
            String sourceNamespace,
            String targetNamespace,
            Path[] classpath,
            Path mergedMappingsJar,
            RemapCache cache,
            ClassTweakerProcessor classTweakerProcessor,
            JarPostProcessor postProcessor,
            NestedJarRemapper nestedJarRemapper
    ) {
        this.mappingTree = mappingTree;
        this.sourceNamespace = sourceNamespace;
        this.targetNamespace = targetNamespace;
        this.classpath = classpath;
        this.mergedMappingsJar = mergedMappingsJar;
        this.cache = cache;
        this.classTweakerProcessor = classTweakerProcessor;
        this.postProcessor = postProcessor;
        this.nestedJarRemapper = nestedJarRemapper;
    }

    public void setNestedProgressCallback(final @Nullable BiConsumer<Integer, String> callback) {
        this.nestedProgressCallback = callback;
    }

    /**
     * Creates the cache directory before any lookup and rethrows a failure unchecked; the returned
     * list has the same size and order as modJars.
     */
    public List<Path> remapAll(List<Path> modJars) {
        try {
            Files.createDirectories(this.cache.cacheDirectory());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }

        List<Path> results = new ArrayList<>(modJars.size());
        List<RemapInfo> toRemap = new ArrayList<>();
        List<Path> cachedOriginals = new ArrayList<>();

        for (Path modJar : modJars) {
            Path cachedJar = this.cache.resolveCachedJar(modJar);

            // A hit means this exact jar content was already remapped under the same logic
            // version, so the cached path is used directly; the original is kept as classpath and
            // conflict-scan input for the jars still to be remapped.
            if (Files.exists(cachedJar)) {
                results.add(cachedJar);
                cachedOriginals.add(modJar);
                continue;
            }

            RemapInfo info = new RemapInfo();
            info.inputPath = modJar;
            info.outputPath = cachedJar;
            // Reserves the slot with null so results keeps input order: with inputs A (cached), B,
            // C, the jars B and C get indexes 1 and 2, and those slots are filled once their jars
            // are moved into place.
            info.resultIndex = results.size();
            results.add(null);
            toRemap.add(info);
        }

        // With nothing to remap no remapper is built, but pruning still runs, so cache files of
        // mods no longer in the list are deleted.
        if (toRemap.isEmpty()) {
            this.cache.pruneStaleRemapped(results);
            return results;
        }

        // One class tweaker is shared by all jars of this run; read merges each jar's tweaks into
        // it, and its header uses the source namespace because the inputs are still unmapped.
        ClassTweaker mergedClassTweaker = ClassTweaker.newInstance();
        mergedClassTweaker.visitHeader(this.sourceNamespace);

        for (RemapInfo info : toRemap) {
            ClassTweakerProcessor.ClassTweakerData data =
                    this.classTweakerProcessor.read(info.inputPath, mergedClassTweaker);
            if (data != null) {
                info.classTweakerPath = data.pathInJar();
                info.classTweakerBytes = data.bytes();
            }
        }

        // Conflict renames from every jar, cached ones included, go into one map for the mapping
        // provider; when two jars yield the same member, the jar scanned later wins because putAll
        // overwrites.
        ConflictRenameScanner conflictScanner = new ConflictRenameScanner(
                this.mappingTree, this.sourceNamespace, this.targetNamespace
        );
        Map<IMappingProvider.Member, String> extraRenames = new HashMap<>();
        for (RemapInfo info : toRemap) {
            extraRenames.putAll(conflictScanner.scan(info.inputPath));
        }
        for (Path cachedOriginal : cachedOriginals) {
            extraRenames.putAll(conflictScanner.scan(cachedOriginal));
        }

        // Inputs whose mixin configs all declare a refmap; the soft mixin pass skips these.
        Set<InputTag> refmapInputs = ConcurrentHashMap.newKeySet();

        // The hard mixin extension runs on all inputs, while the soft one gets a predicate that
        // leaves out tags in refmapInputs; each class the remapper analyzes is also passed through
        // a visitor built from the merged class tweaker.
        TinyRemapper remapper = TinyRemapper.newRemapper(new LabyTinyRemapperLogger())
                .withMappings(MappingProviders.create(
                        this.mappingTree, this.sourceNamespace, this.targetNamespace, extraRenames
                ))
                .extension(new MixinExtension(EnumSet.of(MixinExtension.AnnotationTarget.HARD)))
                .extension(new MixinExtension(EnumSet.of(MixinExtension.AnnotationTarget.SOFT), tag -> !refmapInputs.contains(tag)))
                .extraAnalyzeVisitor((mrjVersion, className, next) ->
                        mergedClassTweaker.createClassVisitor(Opcodes.ASM9, next, null)
                )
                .renameInvalidLocals(true)
                .rebuildSourceFilenames(true)
                .build();

        try {
            // Classpath entries are only read for reference and never written out; cached
            // originals go in unmapped, so classes that extend or call other mods can still
            // resolve them in the source namespace.
            for (Path cp : this.classpath) {
                remapper.readClassPathAsync(cp);
            }

            remapper.readClassPathAsync(this.mergedMappingsJar);

            for (Path cachedOriginal : cachedOriginals) {
                remapper.readClassPathAsync(cachedOriginal);
            }

            for (RemapInfo info : toRemap) {
                InputTag tag = remapper.createInputTag();
                info.tag = tag;

                // Each jar gets its own tag, so the soft mixin predicate can tell jars apart; the
                // tag is classified before its input is queued.
                if (RefmapDetector.allConfigsHaveRefmap(info.inputPath)) {
                    refmapInputs.add(tag);
                }

                remapper.readInputsAsync(tag, info.inputPath);
            }

            for (RemapInfo info : toRemap) {
                // For example, mod-remapped-0123456789abcdef.jar gets the sibling
                // mod-remapped-0123456789abcdef-tmp.jar, and any leftover at that name is deleted
                // first; such names still match the remapped glob, so a stray one is removed by
                // pruning.
                Path tempOutput = info.outputPath.resolveSibling(
                        info.outputPath.getFileName().toString().replace(".jar", "-tmp.jar")
                );
                info.tempOutput = tempOutput;

                Files.deleteIfExists(tempOutput);

                OutputConsumerPath consumer = new OutputConsumerPath.Builder(tempOutput).build();
                // Non-class files are copied from the original jar in FIX_META_INF mode before the
                // remapped classes for this tag are written to the same consumer.
                consumer.addNonClassFiles(info.inputPath, NonClassCopyMode.FIX_META_INF, remapper);
                info.outputConsumer = consumer;

                remapper.apply(consumer, info.tag);
            }

            TrRemapper trRemapper = remapper.getEnvironment().getRemapper();

            // Class tweaker files are remapped with the environment's remapper, after every apply
            // and before finish.
            for (RemapInfo info : toRemap) {
                if (info.classTweakerBytes != null) {
                    info.classTweakerBytes =
                            this.classTweakerProcessor.remap(info.classTweakerBytes, trRemapper);
                }
            }

            remapper.finish();

            // Closing the consumer completes the temp jar before the post-processor and the nested
            // remapper open it; nested jars are remapped against all original mod jars and the
            // top-level renames.
            for (RemapInfo info : toRemap) {
                info.outputConsumer.close();
                this.postProcessor.process(info.tempOutput, info.classTweakerPath, info.classTweakerBytes);
                this.nestedJarRemapper.remap(info.tempOutput, modJars, extraRenames, this.nestedProgressCallback);

                try {
                    // If the cache file already exists, its name comes from the same input hash,
                    // so that file is kept and the temp copy is deleted.
                    Files.move(info.tempOutput, info.outputPath);
                } catch (FileAlreadyExistsException exception) {
                    Files.deleteIfExists(info.tempOutput);
                }

                results.set(info.resultIndex, info.outputPath);
            }
        } catch (IOException exception) {
            remapper.finish();
            cleanupOnError(toRemap);
            throw new UncheckedIOException("Failed to remap mods", exception);
        } catch (RuntimeException exception) {
            remapper.finish();
            cleanupOnError(toRemap);
            throw exception;
        }

        this.cache.pruneStaleRemapped(results);
        return results;
    }

    /**
     * Cleanup errors are only logged so the caller sees the original exception.
     */
    private void cleanupOnError(List<RemapInfo> toRemap) {
        for (RemapInfo info : toRemap) {
            // Entries that failed before the output step still have a null consumer and temp path,
            // so they are skipped here.
            if (info.outputConsumer != null) {
                try {
                    info.outputConsumer.close();
                } catch (IOException cleanup) {
                    LOGGER.debug("Could not close output consumer for {}", info.outputPath, cleanup);
                }
            }
            if (info.tempOutput != null) {
                try {
                    Files.deleteIfExists(info.tempOutput);
                } catch (IOException cleanup) {
                    LOGGER.debug("Could not delete {}", info.tempOutput, cleanup);
                }
            }
        }
    }

    /**
     * Per-jar state filled in stage by stage: paths and result slot during the cache lookup,
     * tweaker data when it is read, then the tag, and finally the temp path and consumer during
     * output.
     */
    private static final class RemapInfo {
        Path inputPath;
        Path outputPath;
        Path tempOutput;
        int resultIndex;
        InputTag tag;
        OutputConsumerPath outputConsumer;
        String classTweakerPath;
        byte[] classTweakerBytes;
    }
}
