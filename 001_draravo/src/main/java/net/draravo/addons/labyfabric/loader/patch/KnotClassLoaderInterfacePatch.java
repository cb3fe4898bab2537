/*
 * Registers a rewrite of KnotClassLoaderInterface whose create body becomes one static call into
 * the adapter with the same four arguments, followed by a cast to the interface type and a return.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Makes {@code KnotClassLoaderInterface.create} return the {@code LabyModClassLoaderAdapter}, so
 * Knot loads through the launch class loader instead of its own.
 */
public class KnotClassLoaderInterfacePatch {

  private static final String TARGET = "net/fabricmc/loader/impl/launch/knot/KnotClassLoaderInterface";
  private static final String ADAPTER = "net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter";
  private static final String CREATE_DESC =
      "(ZZLnet/fabricmc/api/EnvType;Lnet/fabricmc/loader/impl/game/GameProvider;)Ljava/lang/Object;";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.replaceBody(parent, "create", mv -> {
      // The rewritten create is static, so its arguments start at slot 0: the two booleans in
      // slots 0 and 1 (ILOAD), then the EnvType and GameProvider references in slots 2 and 3.
      mv.visitVarInsn(Opcodes.ILOAD, 0);
      mv.visitVarInsn(Opcodes.ILOAD, 1);
      mv.visitVarInsn(Opcodes.ALOAD, 2);
      mv.visitVarInsn(Opcodes.ALOAD, 3);
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, ADAPTER, "create", CREATE_DESC, false);
      // The adapter's create is declared to return Object, so the cast is what lets the returned
      // value verify as the interface type.
      mv.visitTypeInsn(Opcodes.CHECKCAST, TARGET);
      mv.visitInsn(Opcodes.ARETURN);
    }));
  }
}
