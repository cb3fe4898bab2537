/*
 * Remaps the jars nested inside an already remapped mod jar and rewrites them in place inside that
 * jar. It reads the jars array of the parent's fabric.mod.json and extracts each listed entry that
 * exists to a temp file. All of them are remapped in one tiny-remapper run set up like the
 * top-level one: a merged class tweaker, the parent's renames plus those found in the nested jars,
 * and a classpath of the game classpath, the merged mappings jar and the original mod jars. Each
 * result is post-processed and copied back over its entry through a zip file system opened on the
 * parent jar, while an optional callback receives a percentage and a file name.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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

public final class NestedJarRemapper {
    private static final Logging LOGGER = Logging.create(NestedJarRemapper.class);

    private final MappingTree mappingTree;
    private final String sourceNamespace;
    private final String targetNamespace;
    private final Path[] classpath;
    private final Path mergedMappingsJar;
    private final ClassTweakerProcessor classTweakerProcessor;
    private final JarPostProcessor postProcessor;

    public NestedJarRemapper(
            MappingTree mappingTree,
            String sourceNamespace,
            String targetNamespace,
            Path[] classpath,
            Path mergedMappingsJar,
            ClassTweakerProcessor classTweakerProcessor,
            JarPostProcessor postProcessor
    ) {
        this.mappingTree = mappingTree;
        this.sourceNamespace = sourceNamespace;
        this.targetNamespace = targetNamespace;
        this.classpath = classpath;
        this.mergedMappingsJar = mergedMappingsJar;
        this.classTweakerProcessor = classTweakerProcessor;
        this.postProcessor = postProcessor;
    }

    /**
     * parentJar is modified in place and modJarRenames is copied, not changed; the method returns
     * without any effect when fabric.mod.json is missing or has no non-empty jars array.
     */
    public void remap(
            Path parentJar,
            List<Path> modJarClasspath,
            Map<IMappingProvider.Member, String> modJarRenames,
            @Nullable BiConsumer<Integer, String> progress
    ) throws IOException {
        JsonArray jars;
        try (ZipFile zip = new ZipFile(parentJar.toFile())) {
            ZipEntry modJsonEntry = zip.getEntry("fabric.mod.json");
            if (modJsonEntry == null) return;

            JsonObject modJson;
            try (InputStream in = zip.getInputStream(modJsonEntry);
                 InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                modJson = new Gson().fromJson(reader, JsonObject.class);
            }

            // getAsJsonArray gives null when the key is absent, which the check below handles; the
            // ZipFile is closed before a zip file system is opened on the same jar.
            jars = modJson.getAsJsonArray("jars");
        }

        if (jars == null || jars.isEmpty()) return;

        int totalNested = jars.size();
        List<NestedJarInfo> nestedInfos = new ArrayList<>();

        try (FileSystem jarFs = FileSystems.newFileSystem(parentJar)) {
            for (int i = 0; i < totalNested; i++) {
                // Each entry's file value is a path inside the parent jar and is resolved against
                // its zip file system.
                String nestedPath = jars.get(i).getAsJsonObject().get("file").getAsString();
                Path nestedJar = jarFs.getPath(nestedPath);

                // Listed files missing from the jar are skipped, but index keeps each entry's
                // position in the full list, so progress still counts against all entries.
                if (!Files.exists(nestedJar)) continue;

                // createTempFile leaves an empty file behind, hence REPLACE_EXISTING on the copy;
                // deleteOnExit removes the file at JVM exit if the later explicit delete is never
                // reached.
                Path tempExtracted = Files.createTempFile("fabric-nested-", ".jar");
                tempExtracted.toFile().deleteOnExit();
                Files.copy(nestedJar, tempExtracted, StandardCopyOption.REPLACE_EXISTING);

                NestedJarInfo nested = new NestedJarInfo();
                nested.pathInParent = nestedJar;
                nested.extractedPath = tempExtracted;
                nested.index = i;
                nestedInfos.add(nested);
            }

            // When no listed file exists, the method returns without building a remapper and
            // without reporting progress.
            if (nestedInfos.isEmpty()) return;

            // A separate class tweaker for this parent's nested jars, merged from all of them in
            // the same way as the top-level one.
            ClassTweaker mergedNested = ClassTweaker.newInstance();
            mergedNested.visitHeader(this.sourceNamespace);

            for (NestedJarInfo nested : nestedInfos) {
                ClassTweakerProcessor.ClassTweakerData data =
                        this.classTweakerProcessor.read(nested.extractedPath, mergedNested);
                if (data != null) {
                    nested.classTweakerPath = data.pathInJar();
                    nested.classTweakerBytes = data.bytes();
                }
            }

            ConflictRenameScanner conflictScanner = new ConflictRenameScanner(
                    this.mappingTree, this.sourceNamespace, this.targetNamespace
            );
            // Starts from the parent run's renames so nested classes are named consistently with
            // it; renames from the nested scans overwrite any key they share.
            Map<IMappingProvider.Member, String> extraRenames = new HashMap<>(modJarRenames);
            for (NestedJarInfo nested : nestedInfos) {
                extraRenames.putAll(conflictScanner.scan(nested.extractedPath));
            }

            // Nested inputs whose mixin configs all declare a refmap; the soft mixin pass skips these.
            Set<InputTag> refmapInputs = ConcurrentHashMap.newKeySet();

            // Built with the same setup as the top-level remapper, so mixins and tweaks in nested
            // jars are handled in the same way.
            TinyRemapper remapper = TinyRemapper.newRemapper(new LabyTinyRemapperLogger())
                    .withMappings(MappingProviders.create(
                            this.mappingTree, this.sourceNamespace, this.targetNamespace, extraRenames
                    ))
                    .extension(new MixinExtension(EnumSet.of(MixinExtension.AnnotationTarget.HARD)))
                    .extension(new MixinExtension(EnumSet.of(MixinExtension.AnnotationTarget.SOFT), tag -> !refmapInputs.contains(tag)))
                    .extraAnalyzeVisitor((mrjVersion, className, next) ->
                            mergedNested.createClassVisitor(Opcodes.ASM9, next, null)
                    )
                    .renameInvalidLocals(true)
                    .rebuildSourceFilenames(true)
                    .build();

            try {
                for (Path cp : this.classpath) {
                    remapper.readClassPathAsync(cp);
                }

                remapper.readClassPathAsync(this.mergedMappingsJar);

                // The original top-level mod jars go on the classpath so nested code that
                // references its parent or other mods can be resolved.
                for (Path modJar : modJarClasspath) {
                    remapper.readClassPathAsync(modJar);
                }

                for (NestedJarInfo nested : nestedInfos) {
                    InputTag tag = remapper.createInputTag();
                    nested.tag = tag;

                    if (RefmapDetector.allConfigsHaveRefmap(nested.extractedPath)) {
                        refmapInputs.add(tag);
                    }

                    remapper.readInputsAsync(tag, nested.extractedPath);
                }

                for (NestedJarInfo nested : nestedInfos) {
                    if (progress != null) {
                        // The percentage reflects position in the jars array, not how many jars
                        // are done: with 4 entries, entry 2 reports 2 * 100 / 4 = 50, and the
                        // first entry always reports 0.
                        int percent = nested.index * 100 / totalNested;
                        String name = nested.pathInParent.getFileName().toString();
                        progress.accept(percent, name);
                    }

                    Path tempOutput = Files.createTempFile("fabric-nested-remapped-", ".jar");
                    tempOutput.toFile().deleteOnExit();
                    // The empty temp file is deleted so the consumer creates the jar itself at
                    // that path; deleteOnExit stays registered for it.
                    Files.deleteIfExists(tempOutput);
                    nested.remappedPath = tempOutput;

                    OutputConsumerPath consumer = new OutputConsumerPath.Builder(tempOutput).build();
                    consumer.addNonClassFiles(nested.extractedPath, NonClassCopyMode.FIX_META_INF, remapper);
                    nested.outputConsumer = consumer;

                    remapper.apply(consumer, nested.tag);
                }

                TrRemapper trRemapper = remapper.getEnvironment().getRemapper();

                // Tweaker bytes are remapped after every apply and before finish, using the
                // environment's remapper.
                for (NestedJarInfo nested : nestedInfos) {
                    if (nested.classTweakerBytes != null) {
                        nested.classTweakerBytes =
                                this.classTweakerProcessor.remap(nested.classTweakerBytes, trRemapper);
                    }
                }

                remapper.finish();

                // Closing the consumer completes the remapped jar before post-processing; the copy
                // over pathInParent goes into the zip file system, which writes its changes to the
                // parent jar when it closes at the end of the try block.
                for (NestedJarInfo nested : nestedInfos) {
                    nested.outputConsumer.close();
                    this.postProcessor.process(nested.remappedPath, nested.classTweakerPath, nested.classTweakerBytes);
                    Files.copy(nested.remappedPath, nested.pathInParent, StandardCopyOption.REPLACE_EXISTING);

                    Files.deleteIfExists(nested.extractedPath);
                    Files.deleteIfExists(nested.remappedPath);
                }
            } catch (IOException | RuntimeException exception) {
                remapper.finish();
                for (NestedJarInfo nested : nestedInfos) {
                    if (nested.outputConsumer != null) {
                        try {
                            nested.outputConsumer.close();
                        } catch (IOException cleanup) {
                            LOGGER.debug("Could not close nested output consumer", cleanup);
                        }
                    }
                }
                throw exception;
            }
        }

        // The final 100 is reached only when at least one nested jar was remapped, because the
        // earlier returns skip it.
        if (progress != null) {
            progress.accept(100, "");
        }
    }

    /**
     * Per nested jar: its path inside the parent, its extracted and remapped temp files, its
     * position in the jars array, and its remap state.
     */
    private static final class NestedJarInfo {
        Path pathInParent;
        Path extractedPath;
        Path remappedPath;
        int index;
        InputTag tag;
        OutputConsumerPath outputConsumer;
        String classTweakerPath;
        byte[] classTweakerBytes;
    }
}
