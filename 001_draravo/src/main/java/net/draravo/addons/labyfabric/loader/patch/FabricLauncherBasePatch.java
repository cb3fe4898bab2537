package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Empties {@code FabricLauncherBase.finishMixinBootstrapping}: the host has moved its Mixin
 * environment through the phases already.
 */
public class FabricLauncherBasePatch {

  private static final String TARGET = "net/fabricmc/loader/impl/launch/FabricLauncherBase";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.replaceBody(parent, "finishMixinBootstrapping",
        mv -> mv.visitInsn(Opcodes.RETURN)));
  }
}
