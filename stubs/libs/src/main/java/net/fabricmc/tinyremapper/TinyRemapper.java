// Stand-in for tiny remapper: reads class path and input jars, learns the class hierarchy, and
// remaps the inputs for real through ASM's ClassRemapper with the given mappings.
package net.fabricmc.tinyremapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.tinyremapper.api.TrEnvironment;
import net.fabricmc.tinyremapper.api.TrLogger;
import net.fabricmc.tinyremapper.api.TrRemapper;
import net.fabricmc.tinyremapper.extension.mixin.MixinExtension;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;

public final class TinyRemapper {

  private final Map<String, String> classes = new HashMap<>();
  private final Map<IMappingProvider.Member, String> methods = new HashMap<>();
  private final Map<IMappingProvider.Member, String> fields = new HashMap<>();
  private final Map<String, List<String>> supers = new HashMap<>();
  private final Map<InputTag, Map<String, byte[]>> inputs = new LinkedHashMap<>();
  private final AnalyzeVisitorProvider analyzeVisitor;
  private final TrRemapper remapper = new Remap();

  private TinyRemapper(Builder builder) {
    this.analyzeVisitor = builder.analyzeVisitor;
    for (IMappingProvider provider : builder.providers) {
      provider.load(new IMappingProvider.MappingAcceptor() {
        @Override
        public void acceptClass(String srcName, String dstName) {
          TinyRemapper.this.classes.put(srcName, dstName);
        }

        @Override
        public void acceptMethod(IMappingProvider.Member method, String dstName) {
          TinyRemapper.this.methods.put(method, dstName);
        }

        @Override
        public void acceptField(IMappingProvider.Member field, String dstName) {
          TinyRemapper.this.fields.put(field, dstName);
        }
      });
    }
  }

  public static Builder newRemapper() {
    return new Builder();
  }

  public static Builder newRemapper(TrLogger logger) {
    // The logger is ignored here.
    return new Builder();
  }

  public void readClassPathAsync(Path... paths) {
    for (Path path : paths) {
      this.read(path, false);
    }
  }

  public InputTag createInputTag() {
    InputTag tag = new InputTag();
    this.inputs.put(tag, new LinkedHashMap<>());
    return tag;
  }

  public void readInputsAsync(InputTag tag, Path... paths) {
    for (Path path : paths) {
      this.inputs.get(tag).putAll(this.read(path, true));
    }
  }

  public void apply(BiConsumer<String, byte[]> outputConsumer, InputTag... tags) {
    for (InputTag tag : tags) {
      for (Map.Entry<String, byte[]> entry : this.inputs.get(tag).entrySet()) {
        ClassReader reader = new ClassReader(entry.getValue());
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, this.remapper), 0);
        outputConsumer.accept(this.remapper.map(entry.getKey()), writer.toByteArray());
      }
    }
  }

  public TrEnvironment getEnvironment() {
    return () -> this.remapper;
  }

  public void finish() {
  }

  private Map<String, byte[]> read(Path path, boolean keep) {
    Map<String, byte[]> read = new LinkedHashMap<>();
    // Anything but a regular file gives no classes here, while the real remapper also reads class
    // directories.
    if (!Files.isRegularFile(path)) {
      return read;
    }
    try (ZipFile zip = new ZipFile(path.toFile())) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        // Versioned classes under META-INF are skipped, so multi-release jars give only their base
        // classes here.
        if (!entry.getName().endsWith(".class") || entry.getName().startsWith("META-INF/")) {
          continue;
        }
        byte[] bytes = zip.getInputStream(entry).readAllBytes();
        ClassReader reader = new ClassReader(bytes);
        List<String> parents = new ArrayList<>(List.of(reader.getInterfaces()));
        if (reader.getSuperName() != null) {
          parents.add(0, reader.getSuperName());
        }
        this.supers.put(reader.getClassName(), parents);
        if (keep) {
          if (this.analyzeVisitor != null) {
            reader.accept(this.analyzeVisitor.insertAnalyzeVisitor(0, reader.getClassName(),
                new ClassVisitor(Opcodes.ASM9) { }), 0);
          }
          read.put(reader.getClassName(), bytes);
        }
      }
    } catch (IOException exception) {
      throw new UncheckedIOException(exception);
    }
    return read;
  }

  private String member(Map<IMappingProvider.Member, String> map, String owner, String name,
      String desc) {
    String mapped = map.get(new IMappingProvider.Member(owner, name, desc));
    if (mapped != null) {
      return mapped;
    }
    for (String parent : this.supers.getOrDefault(owner, List.of())) {
      String inherited = this.member(map, parent, name, desc);
      if (!inherited.equals(name)) {
        return inherited;
      }
    }
    return name;
  }

  private final class Remap extends TrRemapper {

    @Override
    public String map(String internalName) {
      return TinyRemapper.this.classes.getOrDefault(internalName, internalName);
    }

    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
      return TinyRemapper.this.member(TinyRemapper.this.methods, owner, name, descriptor);
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
      return TinyRemapper.this.member(TinyRemapper.this.fields, owner, name, descriptor);
    }
  }

  /** Visitor added in front of the analysis of each input class. */
  public interface AnalyzeVisitorProvider {

    ClassVisitor insertAnalyzeVisitor(int mrjVersion, String className, ClassVisitor next);
  }

  public static final class Builder {

    private final List<IMappingProvider> providers = new ArrayList<>();
    private AnalyzeVisitorProvider analyzeVisitor;

    public Builder withMappings(IMappingProvider provider) {
      this.providers.add(provider);
      return this;
    }

    public Builder extension(MixinExtension extension) {
      // The extension is dropped here, so Mixin target strings in annotations keep their old
      // names, unlike the real Mixin extension.
      return this;
    }

    public Builder extraAnalyzeVisitor(AnalyzeVisitorProvider provider) {
      this.analyzeVisitor = provider;
      return this;
    }

    public Builder renameInvalidLocals(boolean value) {
      // Ignored here; the real remapper renames invalid local variable names.
      return this;
    }

    public Builder rebuildSourceFilenames(boolean value) {
      // Ignored here; the real remapper rewrites SourceFile attributes to match remapped class
      // names.
      return this;
    }

    public TinyRemapper build() {
      return new TinyRemapper(this);
    }
  }
}
