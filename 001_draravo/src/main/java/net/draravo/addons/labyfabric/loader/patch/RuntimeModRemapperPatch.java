/*
 * Registers a rewrite of RuntimeModRemapper whose remap body becomes a single void call to the
 * bridge, passing the method's first three arguments on.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Hands the loader's runtime mod remapping to {@code LabyFabricRemapBridge}, which the launcher
 * connects to the add-on's mod remapper.
 */
public class RuntimeModRemapperPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/discovery/RuntimeModRemapper";
  private static final String BRIDGE = "net/draravo/addons/labyfabric/provider/LabyFabricRemapBridge";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.replaceBody(parent, "remap", mv -> {
      // Slot 0 is passed as the Collection, so the rewritten remap has to be static, with a
      // Collection and two Paths as its first three parameters; otherwise the loads no longer
      // match the bridge descriptor.
      mv.visitVarInsn(Opcodes.ALOAD, 0);
      mv.visitVarInsn(Opcodes.ALOAD, 1);
      mv.visitVarInsn(Opcodes.ALOAD, 2);
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, BRIDGE, "remap",
          "(Ljava/util/Collection;Ljava/nio/file/Path;Ljava/nio/file/Path;)V", false);
      mv.visitInsn(Opcodes.RETURN);
    }));
  }
}
