/*
 * Rewrites intermediary `net/minecraft/class_N` names found in string values into names in the
 * target namespace. It covers every annotation on the class, its fields and its methods, including
 * strings inside annotation arrays and nested annotations. Classes whose bytes lack the marker are
 * skipped before parsing. ReferenceVisitor wraps each annotation visitor and sends strings through
 * `remapReferences`. A shared flag decides whether new bytes or the original array are returned.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.mappingio.tree.MappingTree;
import net.draravo.addons.labyfabric.remap.modjar.support.ClassFileBytecodeUtil;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Remaps intermediary {@code net/minecraft/class_N} references inside Mixin annotations
 * (redirect targets, handler method strings, etc.).
 */
public final class MixinTargetRewriter implements ClassRewriter {

  private static final String INTERMEDIARY_MARKER = "net/minecraft/class_";
  private static final Pattern INTERMEDIARY_CLASS =
      Pattern.compile("net/minecraft/class_\\d+(?:\\$\\w+)*");

  private final MappingTree mappingTree;
  private final int srcNsId;
  private final int dstNsId;

  public MixinTargetRewriter(RemapContext ctx) {
    this.mappingTree = ctx.mappingTree();
    this.srcNsId = ctx.srcNsId();
    this.dstNsId = ctx.dstNsId();
  }

  @Override
  public byte[] transform(byte[] classBytes) {
    if (!ClassFileBytecodeUtil.containsUtf8(classBytes, INTERMEDIARY_MARKER)) {
      return classBytes;
    }

    ClassReader reader = new ClassReader(classBytes);
    // Reusing the reader keeps the constant pool. Flags of 0 are enough because no code changes.
    ClassWriter writer = new ClassWriter(reader, 0);
    final boolean[] modified = {false};

    ClassVisitor visitor = new ClassVisitor(Opcodes.ASM9, writer) {
      @Override
      public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        return MixinTargetRewriter.this.wrap(super.visitAnnotation(descriptor, visible), modified);
      }

      @Override
      public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        FieldVisitor fv = super.visitField(access, name, descriptor, signature, value);
        return new FieldVisitor(Opcodes.ASM9, fv) {
          @Override
          public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
            return MixinTargetRewriter.this.wrap(super.visitAnnotation(aDesc, aVisible), modified);
          }
        };
      }

      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
        return new MethodVisitor(Opcodes.ASM9, mv) {
          @Override
          public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
            return MixinTargetRewriter.this.wrap(super.visitAnnotation(aDesc, aVisible), modified);
          }
        };
      }
    };

    reader.accept(visitor, 0);
    return modified[0] ? writer.toByteArray() : classBytes;
  }

  private AnnotationVisitor wrap(AnnotationVisitor delegate, boolean[] modified) {
    // A null delegate stays null so ASM skips that annotation entirely.
    return delegate == null ? null : new ReferenceVisitor(delegate, modified);
  }

  public String remapReferences(String value) {
    if (!value.contains(INTERMEDIARY_MARKER)) {
      return value;
    }

    Matcher matcher = INTERMEDIARY_CLASS.matcher(value);
    // The builder is created only on the first real replacement. If no match maps to a different
    // name, the input string itself is returned.
    StringBuilder result = null;
    while (matcher.find()) {
      String intermediary = matcher.group();
      // Only the class name is mapped. In `Lnet/minecraft/class_310;method_1234()V`, the
      // `class_310` part is replaced when a mapping exists, and `method_1234` is kept as written.
      MappingTree.ClassMapping cls = this.mappingTree.getClass(intermediary, this.srcNsId);
      String mapped = cls == null ? null : cls.getName(this.dstNsId);
      if (mapped != null && !mapped.equals(intermediary)) {
        if (result == null) {
          result = new StringBuilder();
        }
        // Mapped names may contain `$`, which `appendReplacement` would otherwise read as a group
        // reference. Unmapped matches are not appended here, but the next `appendReplacement` or
        // `appendTail` copies them along with the surrounding text.
        matcher.appendReplacement(result, Matcher.quoteReplacement(mapped));
      }
    }
    if (result == null) {
      return value;
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private final class ReferenceVisitor extends AnnotationVisitor {

    private final boolean[] modified;

    ReferenceVisitor(AnnotationVisitor delegate, boolean[] modified) {
      super(Opcodes.ASM9, delegate);
      this.modified = modified;
    }

    @Override
    public void visit(String name, Object value) {
      // Only String values are remapped. Class literals and other constants pass through as they
      // are.
      if (value instanceof String s) {
        String remapped = MixinTargetRewriter.this.remapReferences(s);
        if (!remapped.equals(s)) {
          this.modified[0] = true;
          super.visit(name, remapped);
          return;
        }
      }
      super.visit(name, value);
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
      AnnotationVisitor inner = super.visitArray(name);
      // Array elements are wrapped too, so every string in a list attribute is remapped.
      return inner == null ? null : new ReferenceVisitor(inner, modified);
    }

    @Override
    public AnnotationVisitor visitAnnotation(String name, String descriptor) {
      AnnotationVisitor inner = super.visitAnnotation(name, descriptor);
      // Nested annotations are wrapped recursively with the same flag, so strings at any depth are
      // covered.
      return inner == null ? null : new ReferenceVisitor(inner, modified);
    }
  }

}
