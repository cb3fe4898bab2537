// Stand-in for the host's ASM helper: reads a class into a tree, lets the caller change it and
// writes it back.
package net.draravo.api.volt.asm.util;

import java.util.function.Consumer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

public final class ASMHelper {

  private ASMHelper() {
  }

  public static byte[] transformClassData(byte[] classData, Consumer<ClassNode> transformer) {
    ClassNode node = new ClassNode();
    new ClassReader(classData).accept(node, 0);
    transformer.accept(node);
    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    node.accept(writer);
    return writer.toByteArray();
  }
}
