/*
 * Rewrites the string entries of the `aliases` array on Shadow fields and on Shadow or Overwrite
 * methods, using MixinTargetResolver. The resolver works from the target classes listed in the
 * class's Mixin annotation. A single ASM pass copies the class into a ClassWriter. The Mixin
 * annotation's `value` and `targets` arrays fill a shared targets list, which the field and method
 * visitors consult. ASM reports class annotations before fields and methods, so the list is
 * complete before it is checked. A class with no Mixin target therefore gets no alias rewriting.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.labyfabric.remap.modjar.support.ClassFileBytecodeUtil;
import net.draravo.addons.labyfabric.remap.modjar.support.MixinTargetResolver;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Rewrites intermediary member names in {@code @Shadow} / {@code @Overwrite} {@code aliases}
 * to their names in the mapping target namespace.
 */
public final class MixinAliasRewriter implements ClassRewriter {

  private static final String MIXIN_DESC = "Lorg/spongepowered/asm/mixin/Mixin;";
  private static final String SHADOW_DESC = "Lorg/spongepowered/asm/mixin/Shadow;";
  private static final String OVERWRITE_DESC = "Lorg/spongepowered/asm/mixin/Overwrite;";

  private final MixinTargetResolver resolver;

  public MixinAliasRewriter(RemapContext ctx) {
    this.resolver = new MixinTargetResolver(ctx);
  }

  @Override
  public byte[] transform(byte[] classBytes) {
    // The cheap scan of the raw bytes avoids parsing classes that mention neither annotation.
    if (!ClassFileBytecodeUtil.containsUtf8(classBytes, SHADOW_DESC)
        && !ClassFileBytecodeUtil.containsUtf8(classBytes, OVERWRITE_DESC)) {
      return classBytes;
    }
    return remapBytes(classBytes);
  }

  private byte[] remapBytes(byte[] classBytes) {
    ClassReader reader = new ClassReader(classBytes);
    // Passing the reader lets the writer reuse the original constant pool. Flags of 0 skip
    // max-stack and frame recomputation, which is fine because only annotation values change.
    ClassWriter writer = new ClassWriter(reader, 0);
    // This is a one-element array so the anonymous visitors can set it. It decides below whether
    // new bytes are produced.
    final boolean[] modified = {false};
    final List<String> targets = new ArrayList<>();

    ClassVisitor visitor = new ClassVisitor(Opcodes.ASM9, writer) {
      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        AnnotationVisitor av = super.visitAnnotation(desc, visible);
        if (!MIXIN_DESC.equals(desc)) {
          return av;
        }
        return new MixinTargetCollector(av, targets);
      }

      @Override
      public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        FieldVisitor fv = super.visitField(access, name, descriptor, signature, value);
        // With no Mixin targets collected, no alias could be resolved, so the field is copied
        // untouched.
        if (targets.isEmpty()) {
          return fv;
        }
        return new FieldVisitor(Opcodes.ASM9, fv) {
          @Override
          public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
            AnnotationVisitor av = super.visitAnnotation(aDesc, aVisible);
            if (!SHADOW_DESC.equals(aDesc)) {
              return av;
            }
            // `true` makes the aliases resolve as field names.
            return new AliasArrayVisitor(av, targets, true, modified);
          }
        };
      }

      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
        if (targets.isEmpty()) {
          return mv;
        }
        return new MethodVisitor(Opcodes.ASM9, mv) {
          @Override
          public AnnotationVisitor visitAnnotation(String aDesc, boolean aVisible) {
            AnnotationVisitor av = super.visitAnnotation(aDesc, aVisible);
            // Methods accept both Shadow and Overwrite, while fields above accept only Shadow.
            if (!SHADOW_DESC.equals(aDesc) && !OVERWRITE_DESC.equals(aDesc)) {
              return av;
            }
            return new AliasArrayVisitor(av, targets, false, modified);
          }
        };
      }
    };

    reader.accept(visitor, 0);
    // Returning the original array when nothing was mapped lets JarPostProcessor skip the write by
    // comparing references.
    return modified[0] ? writer.toByteArray() : classBytes;
  }

  /**
   * A null result means the resolver found no mapping, and the alias is then kept as written.
   */
  private @Nullable String mapAlias(String alias, List<String> targets, boolean isField) {
    return isField
        ? resolver.mapField(targets, alias)
        : resolver.mapMethod(targets, alias);
  }

  /**
   * Collects owner class names from {@code @Mixin(value = Foo.class)} or
   * {@code @Mixin(targets = "net.minecraft.BlockEntity")}.
   */
  private static final class MixinTargetCollector extends AnnotationVisitor {
    private final List<String> targets;

    MixinTargetCollector(AnnotationVisitor delegate, List<String> targets) {
      super(Opcodes.ASM9, delegate);
      this.targets = targets;
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
      AnnotationVisitor inner = super.visitArray(name);
      if ("value".equals(name)) {
        return new AnnotationVisitor(Opcodes.ASM9, inner) {
          @Override
          public void visit(String n, Object value) {
            // Only object class literals are recorded, stored by their internal slash-separated
            // name. Array or primitive types are ignored.
            if (value instanceof Type t && t.getSort() == Type.OBJECT) {
              targets.add(t.getInternalName());
            }
            super.visit(n, value);
          }
        };
      }
      if ("targets".equals(name)) {
        return new AnnotationVisitor(Opcodes.ASM9, inner) {
          @Override
          public void visit(String n, Object value) {
            if (value instanceof String s) {
              // String targets use dotted names, so `net.minecraft.BlockEntity` becomes
              // `net/minecraft/BlockEntity` to match the internal form used by the `value` branch.
              targets.add(s.replace('.', '/'));
            }
            super.visit(n, value);
          }
        };
      }
      return inner;
    }
  }

  private final class AliasArrayVisitor extends AnnotationVisitor {
    private final List<String> targets;
    private final boolean isField;
    private final boolean[] modified;

    AliasArrayVisitor(AnnotationVisitor delegate, List<String> targets, boolean isField, boolean[] modified) {
      super(Opcodes.ASM9, delegate);
      this.targets = targets;
      this.isField = isField;
      this.modified = modified;
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
      AnnotationVisitor inner = super.visitArray(name);
      // Only the `aliases` array is rewritten. Every other attribute of the annotation passes
      // through unchanged.
      if (!"aliases".equals(name)) {
        return inner;
      }
      return new AnnotationVisitor(Opcodes.ASM9, inner) {
        @Override
        public void visit(String n, Object value) {
          if (value instanceof String s) {
            String mapped = mapAlias(s, targets, isField);
            // Any non-null result from the resolver marks the class as modified and replaces the
            // entry.
            if (mapped != null) {
              modified[0] = true;
              super.visit(n, mapped);
              return;
            }
          }
          super.visit(n, value);
        }
      };
    }
  }
}
