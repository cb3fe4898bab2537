package net.draravo.addons.labyfabric.remap.modjar;

import net.fabricmc.mappingio.tree.MappingTree;
import net.draravo.addons.labyfabric.remap.modjar.support.ClassFileBytecodeUtil;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * Rewrites Kotlin metadata annotations so class names and member descriptors
 * inside {@code kotlin.Metadata.d2} use the mapping target namespace.
 */
public final class KotlinMetadataRewriter implements ClassRewriter {

  private final MappingTree mappingTree;
  private final int srcNsId;
  private final int dstNsId;

  public KotlinMetadataRewriter(RemapContext ctx) {
    this.mappingTree = ctx.mappingTree();
    this.srcNsId = ctx.srcNsId();
    this.dstNsId = ctx.dstNsId();
  }

  @Override
  public byte[] transform(byte[] classBytes) {
    // A byte scan of the class file lets classes without Kotlin metadata skip ASM parsing
    // entirely.
    if (!ClassFileBytecodeUtil.containsUtf8(classBytes, "Lkotlin/Metadata;")) {
      return classBytes;
    }
    return remapBytes(classBytes);
  }

  private byte[] remapBytes(byte[] classBytes) {
    ClassReader reader = new ClassReader(classBytes);
    // Flags 0: no frames or max values are recomputed, which holds because only annotation strings
    // change, never code.
    ClassWriter writer = new ClassWriter(reader, 0);
    final boolean[] modified = {false};

    reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        AnnotationVisitor av = super.visitAnnotation(desc, visible);
        if (!"Lkotlin/Metadata;".equals(desc)) {
          return av;
        }
        return new AnnotationVisitor(Opcodes.ASM9, av) {
          @Override
          public AnnotationVisitor visitArray(String name) {
            AnnotationVisitor inner = super.visitArray(name);
            if (!"d2".equals(name)) {
              return inner;
            }
            return new AnnotationVisitor(Opcodes.ASM9, inner) {
              @Override
              public void visit(String n, Object value) {
                // Empty strings and non-string values pass through unchanged.
                if (value instanceof String s && !s.isEmpty()) {
                  String mapped = remapEntry(s);
                  if (!s.equals(mapped)) {
                    modified[0] = true;
                  }
                  super.visit(n, mapped);
                } else {
                  super.visit(n, value);
                }
              }
            };
          }
        };
      }
    }, 0);

    // Returning the input array unchanged lets the caller's identity check skip writing the class.
    return modified[0] ? writer.toByteArray() : classBytes;
  }

  String remapEntry(String entry) {
    // Entries with embedded JVM descriptors (e.g. "fd(LNh;)Q...")
    if (entry.indexOf('L') >= 0 && entry.indexOf(';') >= 0) {
      return remapDescString(entry);
    }

    // Plain slash-separated class name (e.g. "net/minecraft/class_310")
    if (entry.indexOf('/') >= 0) {
      String mapped = mappingTree.mapClassName(entry, srcNsId, dstNsId);
      // Names the mapping tree does not know are kept as they are.
      return mapped != null ? mapped : entry;
    }

    // Member name, Kotlin metadata, etc. — leave unchanged
    return entry;
  }

  /**
   * Each 'L' with a later ';' and no parenthesis before that ';' is read as a class name up to
   * that ';' and mapped; all other characters are copied. Example:
   * "(Lnet/minecraft/class_310;)V" becomes "(L" + mapped name +
   * ";)V".
   */
  String remapDescString(String input) {
    StringBuilder out = new StringBuilder(input.length());
    int i = 0;
    while (i < input.length()) {
      char c = input.charAt(i);
      if (c == 'L') {
        int semi = input.indexOf(';', i);
        // With no ';' after this 'L', or a parenthesis before that ';', the 'L' is copied as a
        // plain character.
        if (semi > 0 && input.substring(i + 1, semi).indexOf('(') < 0
            && input.substring(i + 1, semi).indexOf(')') < 0) {
          String className = input.substring(i + 1, semi);
          String mapped = mappingTree.mapClassName(className, srcNsId, dstNsId);
          out.append('L').append(mapped != null ? mapped : className).append(';');
          i = semi + 1;
          continue;
        }
      }
      out.append(c);
      i++;
    }
    return out.toString();
  }

}
