/*
 * Renames Shadow fields and Shadow or Overwrite methods whose names pass `isIntermediaryName`,
 * together with every reference to them whose owner is this same class. It works in three passes.
 * `collectTargets` reads the Mixin targets. MemberCollector records the annotated member names
 * without reading code. A ClassRemapper pass then rewrites the whole class through
 * SelfMemberRemapper. When there are no targets or no renames, the original array comes back
 * unchanged so callers can detect "no change" by reference.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.remap.modjar.support.ClassFileBytecodeUtil;
import net.draravo.addons.labyfabric.remap.modjar.support.MixinTargetResolver;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Renames intermediary members on Mixin-implementing classes ({@code @Shadow} fields/methods
 * and {@code @Overwrite} methods) to their names in the mapping target namespace.
 */
public final class MixinShadowNameRewriter implements ClassRewriter {

  private static final String SHADOW_DESC = "Lorg/spongepowered/asm/mixin/Shadow;";
  private static final String OVERWRITE_DESC = "Lorg/spongepowered/asm/mixin/Overwrite;";

  private final MixinTargetResolver resolver;

  public MixinShadowNameRewriter(RemapContext ctx) {
    this.resolver = new MixinTargetResolver(ctx);
  }

  @Override
  public byte[] transform(byte[] classBytes) {
    if (!ClassFileBytecodeUtil.containsUtf8(classBytes, SHADOW_DESC)
        && !ClassFileBytecodeUtil.containsUtf8(classBytes, OVERWRITE_DESC)) {
      return classBytes;
    }

    ClassReader reader = new ClassReader(classBytes);
    // Without Mixin targets there is nothing to resolve member names against, so the class is left
    // unchanged.
    List<String> targets = MixinTargetResolver.collectTargets(reader);
    if (targets.isEmpty()) {
      return classBytes;
    }

    MemberCollector collector = new MemberCollector();
    // Only member declarations and their annotations are needed here, so method bodies, debug info
    // and frames are skipped.
    reader.accept(collector, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);

    // Renames are keyed by name alone. SelfMemberRemapper also ignores descriptors, so every
    // self-owned member with that name receives the same new name.
    Map<String, String> fieldRenames = new HashMap<>();
    for (int i = 0; i < collector.shadowFields.size(); i++) {
      String name = collector.shadowFields.get(i);
      String mapped = this.resolver.mapField(targets, name);
      if (mapped != null) {
        fieldRenames.put(name, mapped);
      }
    }

    Map<String, String> methodRenames = new HashMap<>();
    for (int i = 0; i < collector.shadowMethods.size(); i++) {
      String name = collector.shadowMethods.get(i);
      String mapped = this.resolver.mapMethod(targets, name);
      if (mapped != null) {
        methodRenames.put(name, mapped);
      }
    }

    // If the resolver mapped nothing, the class is returned without running the remapping pass.
    if (fieldRenames.isEmpty() && methodRenames.isEmpty()) {
      return classBytes;
    }

    // There are no flags, so max stack and frames are not recomputed. Renaming members does not
    // alter code shape, so the originals stay valid.
    ClassWriter writer = new ClassWriter(0);
    Remapper remapper = new SelfMemberRemapper(reader.getClassName(), fieldRenames, methodRenames);
    reader.accept(new ClassRemapper(writer, remapper), 0);
    return writer.toByteArray();
  }

  private static final class MemberCollector extends ClassVisitor {
    private final List<String> shadowFields = new ArrayList<>();

    private final List<String> shadowMethods = new ArrayList<>();

    MemberCollector() {
      super(Opcodes.ASM9);
    }

    @Override
    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
      // Returning null tells ASM not to visit this field's annotations. Only intermediary-named
      // fields are candidates.
      if (!MixinTargetResolver.isIntermediaryName(name)) {
        return null;
      }
      return new FieldVisitor(Opcodes.ASM9) {
        @Override
        public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
          if (SHADOW_DESC.equals(aDesc)) {
            // The name is recorded only if Shadow is among the field's annotations. Other
            // annotations are ignored.
            MemberCollector.this.shadowFields.add(name);
          }
          return null;
        }
      };
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
      if (!MixinTargetResolver.isIntermediaryName(name)) {
        return null;
      }
      return new MethodVisitor(Opcodes.ASM9) {
        @Override
        public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
          // Methods qualify through either Shadow or Overwrite.
          if (SHADOW_DESC.equals(aDesc) || OVERWRITE_DESC.equals(aDesc)) {
            MemberCollector.this.shadowMethods.add(name);
          }
          return null;
        }
      };
    }
  }

  /**
   * Remaps self-owned field/method references (Shadow access) without touching other classes.
   */
  private static final class SelfMemberRemapper extends Remapper {

    /**
     * This holds the internal name of the class being rewritten. Members referenced through any
     * other owner keep their names.
     */
    private final String owner;
    private final Map<String, String> fieldRenames;
    private final Map<String, String> methodRenames;

    SelfMemberRemapper(String owner, Map<String, String> fieldRenames, Map<String, String> methodRenames) {
      this.owner = owner;
      this.fieldRenames = fieldRenames;
      this.methodRenames = methodRenames;
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
      if (this.owner.equals(owner)) {
        // A name with no rename entry is returned unchanged.
        return fieldRenames.getOrDefault(name, name);
      }
      return name;
    }

    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
      if (this.owner.equals(owner)) {
        return methodRenames.getOrDefault(name, name);
      }
      return name;
    }
  }
}
