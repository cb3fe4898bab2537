/*
 * Registers a rewrite of MixinIntermediaryDevRemapper in which mapFieldName and mapMethodName each
 * call the bridge's static method of the same name and return its result. The call passes the
 * constant namespace intermediary followed by the instance method's three arguments.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Makes the loader's Mixin remapper look intermediary field and method names up through
 * {@code LabyMappingResolverBridge}.
 */
public class MixinRemapperPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/util/mappings/MixinIntermediaryDevRemapper";
  private static final String BRIDGE = "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge";
  private static final String MEMBER_DESC =
      "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> forward(forward(parent, "mapFieldName"), "mapMethodName"));
  }

  private static ClassVisitor forward(ClassVisitor parent, String name) {
    return PatchVisitors.replaceBody(parent, name, mv -> {
      // The constant goes first, so the bridge receives four strings: the namespace, then the
      // instance method's reference arguments from slots 1 to 3; slot 0, the remapper itself, is
      // never passed.
      mv.visitLdcInsn("intermediary");
      mv.visitVarInsn(Opcodes.ALOAD, 1);
      mv.visitVarInsn(Opcodes.ALOAD, 2);
      mv.visitVarInsn(Opcodes.ALOAD, 3);
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, BRIDGE, name, MEMBER_DESC, false);
      mv.visitInsn(Opcodes.ARETURN);
    });
  }
}
