package net.draravo.addons.labyfabric.remap.modjar.support;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.mappingio.tree.MappingTree;
import net.draravo.addons.labyfabric.remap.modjar.RemapContext;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Resolves an intermediary name inside a Mixin {@code field}/{@code method} selector to its name
 * in the target namespace, by looking it up in the Mixin's target classes.
 */
public final class MixinTargetResolver {

  /**
   * Annotation descriptors from ASM are in this field-descriptor form, not a dotted class name.
   */
  private static final String MIXIN_DESC = "Lorg/spongepowered/asm/mixin/Mixin;";

  private static final String FIELD_PREFIX = "field_";
  private static final String METHOD_PREFIX = "method_";

  private final MappingTree mappingTree;
  private final int srcNsId;
  private final int dstNsId;

  public MixinTargetResolver(RemapContext ctx) {
    this.mappingTree = ctx.mappingTree();
    this.srcNsId = ctx.srcNsId();
    this.dstNsId = ctx.dstNsId();
  }

  /**
   * Collects a Mixin class's {@code @Mixin} target names as internal names.
   *
   * <p>Handles both the class-literal form ({@code value}) and the string form
   * ({@code targets}, {@code '.'} separators).
   */
  public static List<String> collectTargets(ClassReader reader) {
    List<String> targets = new ArrayList<>();
    // Only class-level annotations are needed, so code, frames and debug info are skipped to keep
    // the scan cheap.
    reader.accept(new ClassVisitor(Opcodes.ASM9) {
      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        if (!MIXIN_DESC.equals(desc)) {
          return null;
        }
        return new AnnotationVisitor(Opcodes.ASM9) {
          @Override
          public AnnotationVisitor visitArray(String name) {
            // Both keys may be present. Their entries are appended in the order ASM visits them.
            boolean isValue = "value".equals(name);
            boolean isTargets = "targets".equals(name);
            if (!isValue && !isTargets) {
              return null;
            }
            return new AnnotationVisitor(Opcodes.ASM9) {
              @Override
              public void visit(String name, Object value) {
                // Class literals with a non-object sort, such as array types, are ignored.
                if (isValue && value instanceof Type type && type.getSort() == Type.OBJECT) {
                  targets.add(type.getInternalName());
                } else if (isTargets && value instanceof String s) {
                  // "net.minecraft.client.Minecraft" -> "net/minecraft/client/Minecraft".
                  targets.add(s.replace('.', '/'));
                }
              }
            };
          }
        };
      }
    }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES | ClassReader.SKIP_CODE);
    return targets;
  }

  /**
   * Maps an intermediary {@code field_X} selector name to its field name in the target namespace,
   * looking it up in the Mixin's target classes.
   *
   * @param targets          The Mixin class's {@code @Mixin} target names.
   * @param intermediaryName The {@code field_X} intermediary name.
   * @return The field's final name in the {@code to} namespace, or {@code null} when unidentified
   *     (or when it is unchanged).
   */
  @Nullable
  public String mapField(List<String> targets, String intermediaryName) {
    return map(targets, intermediaryName, true);
  }

  /**
   * Maps an intermediary {@code method_X} selector name to its method name in the target
   * namespace, looking it up in the Mixin's target classes.
   *
   * @param targets          The Mixin class's {@code @Mixin} target names.
   * @param intermediaryName The {@code method_X} intermediary name.
   * @return The method's final name in the {@code to} namespace, or {@code null} when unidentified
   *     (or when it is unchanged).
   */
  @Nullable
  public String mapMethod(List<String> targets, String intermediaryName) {
    return map(targets, intermediaryName, false);
  }

  @Nullable
  private String map(List<String> targets, String intermediaryName, boolean isField) {
    // Anything not of the form field_N or method_N returns null without touching the tree.
    if (!isIntermediaryName(intermediaryName)) {
      return null;
    }

    // Try each declared target class and return the first member mapping found.
    for (int i = 0; i < targets.size(); i++) {
      // Target names are looked up as destination-namespace class names. A target with no class
      // under that name is skipped.
      MappingTree.ClassMapping cls = this.mappingTree.getClass(targets.get(i), this.dstNsId);
      if (cls == null) {
        continue;
      }

      String mapped = isField
          ? findField(cls, intermediaryName)
          : findMethod(cls, intermediaryName);
      if (mapped != null) {
        return mapped;
      }
    }

    return null;
  }

  @Nullable
  private String findField(MappingTree.ClassMapping cls, String srcName) {
    for (MappingTree.FieldMapping field : cls.getFields()) {
      if (srcName.equals(field.getName(this.srcNsId))) {
        String dstName = field.getName(this.dstNsId);
        // A mapping equal to the source name counts as no match, so the search carries on and may
        // return null.
        if (dstName != null && !dstName.equals(srcName)) {
          return dstName;
        }
      }
    }
    return null;
  }

  @Nullable
  private String findMethod(MappingTree.ClassMapping cls, String srcName) {
    for (MappingTree.MethodMapping method : cls.getMethods()) {
      if (srcName.equals(method.getName(this.srcNsId))) {
        String dstName = method.getName(this.dstNsId);
        if (dstName != null && !dstName.equals(srcName)) {
          return dstName;
        }
      }
    }
    return null;
  }

  /**
   * Whether the name has the intermediary form {@code field_N} or {@code method_N}, with only
   * digits after the prefix.
   */
  public static boolean isIntermediaryName(String name) {
    String prefix;
    if (name.startsWith(FIELD_PREFIX)) {
      prefix = FIELD_PREFIX;
    } else if (name.startsWith(METHOD_PREFIX)) {
      prefix = METHOD_PREFIX;
    } else {
      return false;
    }
    int len = name.length();
    // The bare prefix is rejected. For example, "field_" gives false, "field_123" gives true and
    // "field_12a" gives false.
    if (len == prefix.length()) {
      return false;
    }
    for (int i = prefix.length(); i < len; i++) {
      char c = name.charAt(i);
      if (c < '0' || c > '9') {
        return false;
      }
    }
    return true;
  }
}
