/*
 * Remaps mod jars from intermediary names into the context's target namespace.
 * prepareIntermediaryClasspath has to run before remapAll for the remapping to see game classes,
 * because it builds or reuses an intermediary copy of the client jar and stores it as the class
 * path; until then the class path is empty. remapAll builds one RemapContext, shares it among the
 * class rewriters, the refmap rewriter, the class tweaker processor and the nested jar remapper,
 * and hands the jars to ModRemapPipeline. An instance built without mappings returns a copy of its
 * input.
 */
package net.draravo.addons.labyfabric.remap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.mappingio.tree.MappingTree;
import net.fabricmc.tinyremapper.InputTag;
import net.fabricmc.tinyremapper.NonClassCopyMode;
import net.fabricmc.tinyremapper.OutputConsumerPath;
import net.fabricmc.tinyremapper.TinyRemapper;
import net.draravo.addons.labyfabric.bootstrap.BootContext;
import net.draravo.addons.labyfabric.remap.modjar.ClassRewriter;
import net.draravo.addons.labyfabric.remap.modjar.ClassTweakerProcessor;
import net.draravo.addons.labyfabric.remap.modjar.JarPostProcessor;
import net.draravo.addons.labyfabric.remap.modjar.JsonRewriter;
import net.draravo.addons.labyfabric.remap.modjar.KotlinMetadataRewriter;
import net.draravo.addons.labyfabric.remap.modjar.MixinAliasRewriter;
import net.draravo.addons.labyfabric.remap.modjar.MixinShadowNameRewriter;
import net.draravo.addons.labyfabric.remap.modjar.MixinTargetRewriter;
import net.draravo.addons.labyfabric.remap.modjar.ModRemapPipeline;
import net.draravo.addons.labyfabric.remap.modjar.NestedJarRemapper;
import net.draravo.addons.labyfabric.remap.modjar.RemapCache;
import net.draravo.addons.labyfabric.remap.modjar.RemapContext;
import net.draravo.addons.labyfabric.remap.modjar.support.MappingProviders;
import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.Nullable;

/**
 * Remaps mod jars from intermediary into the runtime namespace, with the game jar in intermediary
 * names as class path. Without mappings the mod jars are used as they are.
 */
public class ModRemapper {

  private static final Logging LOGGER = Logging.create(ModRemapper.class);
  private static final String SOURCE_NAMESPACE = "intermediary";

  /**
   * Null only through the single-argument constructor; both public methods then skip all
   * remapping.
   */
  private final @Nullable MappingTree mappings;
  private final BootContext context;
  private final @Nullable Path mergedMappingsJar;
  private final @Nullable Path clientJar;
  private final RemapCache cache;
  /**
   * Stays empty until prepareIntermediaryClasspath gets past its checks; remapAll passes whatever
   * it holds at the time of the call.
   */
  private Path[] classpath = new Path[0];

  public ModRemapper(MappingTree mappings, BootContext context, Path mergedMappingsJar, Path clientJar) {
    this.mappings = mappings;
    this.context = context;
    this.mergedMappingsJar = mergedMappingsJar;
    this.clientJar = clientJar;
    // Remapped output is cached per game version, under baseDir/<gameVersion>/remapped-mods, so
    // different versions never share entries.
    this.cache = new RemapCache(context.baseDir().resolve(context.gameVersion()).resolve("remapped-mods"));
  }

  public ModRemapper(BootContext context) {
    this(null, context, null, null);
  }

  public Path cacheDirectory() {
    return this.cache.cacheDirectory();
  }

  /**
   * Writes the client jar in intermediary names (again when the client jar is newer) and uses it as the
   * class path of the mod remapping. In a development environment the client jar carries the
   * runtime names, otherwise the official ones.
   */
  public void prepareIntermediaryClasspath(boolean isDev) {
    // Missing mappings, a missing client jar or a path that is not a regular file only logs a
    // warning and leaves the class path empty.
    if (this.mappings == null || this.clientJar == null || !Files.isRegularFile(this.clientJar)) {
      LOGGER.warn("No client jar to build the intermediary class path from: {}", this.clientJar);
      return;
    }
    // For example client.jar gives client-intermediary.jar in the cache directory.
    Path output = this.cache.cacheDirectory().resolve(
        this.clientJar.getFileName().toString().replace(".jar", "-intermediary.jar"));
    // A cached copy is reused when its modification time is at least the client jar's; otherwise
    // the client jar is remapped again.
    if (!this.isNewer(output, this.clientJar)) {
      // The mappings go from the namespace the client jar is in, target names in development and
      // official otherwise, to intermediary.
      String from = isDev ? this.context.targetNamespace() : "official";
      TinyRemapper remapper = TinyRemapper.newRemapper(new LabyTinyRemapperLogger())
          .withMappings(MappingProviders.create(this.mappings, from, SOURCE_NAMESPACE))
          .build();
      try (OutputConsumerPath consumer = new OutputConsumerPath.Builder(output).build()) {
        InputTag tag = remapper.createInputTag();
        remapper.readInputsAsync(tag, this.clientJar);
        // FIX_META_INF has tiny-remapper adjust the META-INF entries while the non-class files are
        // copied over.
        consumer.addNonClassFiles(this.clientJar, NonClassCopyMode.FIX_META_INF, remapper);
        remapper.apply(consumer, tag);
      } catch (IOException exception) {
        // A partly written output is deleted so that a later call cannot find it newer than the
        // client jar and reuse it.
        this.deleteQuietly(output);
        throw new UncheckedIOException("Failed to remap the client jar to intermediary", exception);
      } catch (RuntimeException exception) {
        this.deleteQuietly(output);
        throw exception;
      } finally {
        // Runs on every path, after try-with-resources has already closed the output consumer.
        remapper.finish();
      }
    }
    // Reached on both the reuse path and the rebuild path, with this output as the only path
    // listed.
    this.cache.pruneStaleIntermediaries(List.of(output));
    this.classpath = new Path[]{output};
  }

  private void deleteQuietly(Path file) {
    try {
      Files.deleteIfExists(file);
    } catch (IOException ignored) {
      // nothing more to do
    }
  }

  /**
   * True only when file exists and is not older than than, so equal times count as newer; any IO
   * error reads as false, which forces a rebuild.
   */
  private boolean isNewer(Path file, Path than) {
    try {
      return Files.exists(file)
          && Files.getLastModifiedTime(file).compareTo(Files.getLastModifiedTime(than)) >= 0;
    } catch (IOException exception) {
      return false;
    }
  }

  /**
   * One output per input, in input order.
   */
  public List<Path> remapAll(List<Path> modJars) {
    // Without mappings the inputs come back unchanged as an immutable copy; List.copyOf throws on
    // null elements.
    if (this.mappings == null) {
      return List.copyOf(modJars);
    }
    String target = this.context.targetNamespace();
    // One context, from intermediary to the target namespace, is shared by every rewriter built
    // below.
    RemapContext ctx = new RemapContext(this.mappings, SOURCE_NAMESPACE, target);
    // The same post-processor and class tweaker processor instances go to both the nested jar
    // remapper and the pipeline.
    JarPostProcessor postProcessor = new JarPostProcessor(
        new ClassRewriter[]{
            new MixinTargetRewriter(ctx),
            new MixinShadowNameRewriter(ctx),
            new MixinAliasRewriter(ctx),
            new KotlinMetadataRewriter(ctx)
        },
        new JsonRewriter[]{new RefmapRewriter(ctx)}
    );
    ClassTweakerProcessor classTweakerProcessor = new ClassTweakerProcessor(target);
    NestedJarRemapper nestedJarRemapper = new NestedJarRemapper(this.mappings, SOURCE_NAMESPACE,
        target, this.classpath, this.mergedMappingsJar, classTweakerProcessor, postProcessor);
    ModRemapPipeline pipeline = new ModRemapPipeline(this.mappings, SOURCE_NAMESPACE, target,
        this.classpath, this.mergedMappingsJar, this.cache, classTweakerProcessor, postProcessor,
        nestedJarRemapper);
    return pipeline.remapAll(modJars);
  }

  /**
   * Rewrites the references of a Mixin refmap ("mappings" and every "data" table) from
   * intermediary into the target names: owner classes, member names and descriptors.
   */
  private static final class RefmapRewriter implements JsonRewriter {

    private static final Pattern MEMBER =
        Pattern.compile("^L([^;]+);((?:method|field)_\\d+)(.*)$");

    private final RemapContext ctx;
    /**
     * Rewrites the class names inside a reference; it is a separate instance from the one in the
     * post-processor, built on the same context.
     */
    private final MixinTargetRewriter classReferenceRewriter;

    RefmapRewriter(RemapContext ctx) {
      this.ctx = ctx;
      this.classReferenceRewriter = new MixinTargetRewriter(ctx);
    }

    @Override
    public boolean transform(JsonObject json) {
      boolean modified = false;
      // A missing or non-object mappings entry is skipped.
      if (json.get("mappings") instanceof JsonObject mappings) {
        modified = this.rewriteTable(mappings);
      }
      // Each object under data is treated as one more table, and modified stays true once any
      // table has changed.
      if (json.get("data") instanceof JsonObject data) {
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
          if (table.getValue() instanceof JsonObject tableObject) {
            modified |= this.rewriteTable(tableObject);
          }
        }
      }
      return modified;
    }

    private boolean rewriteTable(JsonObject table) {
      boolean modified = false;
      for (Map.Entry<String, JsonElement> mixin : table.entrySet()) {
        if (!(mixin.getValue() instanceof JsonObject references)) {
          continue;
        }
        for (Map.Entry<String, JsonElement> reference : references.entrySet()) {
          // Every reference value has to be string-like, because getAsString throws for JSON
          // objects and JSON null, which aborts the transform.
          String value = reference.getValue().getAsString();
          String mapped = this.mapReference(value);
          // Only changed values are written back, so the returned flag reports a real change.
          if (!mapped.equals(value)) {
            reference.setValue(new JsonPrimitive(mapped));
            modified = true;
          }
        }
      }
      return modified;
    }

    private String mapReference(String value) {
      MappingTree tree = this.ctx.mappingTree();
      Matcher member = MEMBER.matcher(value);
      if (member.matches()) {
        String owner = member.group(1);
        String name = member.group(2);
        String rest = member.group(3);
        boolean isMethod = name.startsWith("method_");
        String desc = rest.startsWith(":") ? rest.substring(1) : rest;
        MappingTree.MemberMapping mapping = isMethod
            ? tree.getMethod(owner, name, desc.isEmpty() ? null : desc, this.ctx.srcNsId())
            : tree.getField(owner, name, desc.isEmpty() ? null : desc, this.ctx.srcNsId());
        // If there is no mapping, or no name in the target namespace, the code falls through to
        // class-name rewriting, and the member name stays as it is.
        String mappedName = mapping == null ? null : mapping.getName(this.ctx.dstNsId());
        if (mappedName != null) {
          // Rebuilt from L, the mapped owner, a semicolon, the mapped name and the rest with its
          // class names rewritten. A leading colon stays, because rest still holds it, so
          // Lclass_1;field_7:Lclass_2; keeps its shape.
          return "L" + this.classReferenceRewriter.remapReferences(owner) + ";" + mappedName + this.classReferenceRewriter.remapReferences(rest);
        }
      }
      // Values that do not match, such as plain class names, only have their class names
      // rewritten.
      return this.classReferenceRewriter.remapReferences(value);
    }
  }
}
