// Stand-in for the class tweaker: collects access entries and widens the classes it is put in
// front of.
package net.fabricmc.classtweaker.api;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class ClassTweaker implements ClassTweakerVisitor {

  private final Set<String> entries = new HashSet<>();
  private String namespace;

  public static ClassTweaker newInstance() {
    return new ClassTweaker();
  }

  @Override
  public void visitHeader(String namespace) {
    this.namespace = namespace;
  }

  @Override
  public void visitEntry(String kind, String type, String owner, String name, String descriptor) {
    this.entries.add(owner + (name == null ? "" : "." + name + descriptor));
  }

  public ClassVisitor createClassVisitor(int api, ClassVisitor next,
      BiConsumer<String, byte[]> generatedClassConsumer) {
    return new ClassVisitor(api, next) {
      private String owner;

      @Override
      public void visit(int version, int access, String name, String signature, String superName,
          String[] interfaces) {
        this.owner = name;
        super.visit(version, ClassTweaker.this.widen(access, name), name, signature, superName,
            interfaces);
      }

      @Override
      public FieldVisitor visitField(int access, String name, String descriptor, String signature,
          Object value) {
        return super.visitField(ClassTweaker.this.widen(access, this.owner + "." + name + descriptor),
            name, descriptor, signature, value);
      }

      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
          String[] exceptions) {
        return super.visitMethod(ClassTweaker.this.widen(access, this.owner + "." + name + descriptor),
            name, descriptor, signature, exceptions);
      }
    };
  }

  /**
   * Every listed entry becomes public and loses private, protected and final whatever its kind,
   * unlike the real class tweaker, where for example mutable only removes final from a field.
   */
  private int widen(int access, String key) {
    if (!this.entries.contains(key)) {
      return access;
    }
    return (access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED | Opcodes.ACC_FINAL))
        | Opcodes.ACC_PUBLIC;
  }
}
