package net.draravo.addons.labyfabric.loader.patch;

import java.util.function.Consumer;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * The two shapes the loader patches take: a method whose body is replaced, and calls that are
 * dropped from a method.
 */
final class PatchVisitors {

  private PatchVisitors() {
  }

  /**
   * Replaces the body of the named method with the given code; the original code is dropped.
   */
  static ClassVisitor replaceBody(ClassVisitor parent, String methodName, Consumer<MethodVisitor> body) {
    return new ClassVisitor(Opcodes.ASM9, parent) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
          String[] exceptions) {
        MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
        if (!name.equals(methodName)) {
          return mv;
        }
        mv.visitCode();
        body.accept(mv);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
        return null;
      }
    };
  }

  /**
   * Body that hands all arguments of an instance method on to a static method with the same
   * arguments and returns its result.
   */
  static Consumer<MethodVisitor> forwardArguments(String owner, String name, String descriptor) {
    return mv -> {
      int slot = 1;
      for (Type argument : Type.getArgumentTypes(descriptor)) {
        mv.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot);
        slot += argument.getSize();
      }
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, owner, name, descriptor, false);
      mv.visitInsn(Type.getReturnType(descriptor).getOpcode(Opcodes.IRETURN));
    };
  }

  /**
   * Drops every call of owner.callName inside the named method: its arguments (and receiver) are
   * popped, and a null stands in for an object result.
   */
  static ClassVisitor dropCalls(ClassVisitor parent, String methodName, String owner, String callName) {
    return new ClassVisitor(Opcodes.ASM9, parent) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
          String[] exceptions) {
        MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
        if (!name.equals(methodName)) {
          return mv;
        }
        return new MethodVisitor(Opcodes.ASM9, mv) {
          @Override
          public void visitMethodInsn(int opcode, String callOwner, String call, String callDesc,
              boolean isInterface) {
            if (!callOwner.equals(owner) || !call.equals(callName)) {
              super.visitMethodInsn(opcode, callOwner, call, callDesc, isInterface);
              return;
            }
            Type[] arguments = Type.getArgumentTypes(callDesc);
            for (int i = arguments.length - 1; i >= 0; i--) {
              super.visitInsn(arguments[i].getSize() == 2 ? Opcodes.POP2 : Opcodes.POP);
            }
            if (opcode != Opcodes.INVOKESTATIC) {
              super.visitInsn(Opcodes.POP);
            }
            if (Type.getReturnType(callDesc).getSort() >= Type.ARRAY) {
              super.visitInsn(Opcodes.ACONST_NULL);
            }
          }
        };
      }
    };
  }
}
