/*
 * Registers a rewrite of MappingConfiguration so that getRuntimeNamespace returns whatever the
 * bridge's static getRuntimeNamespace returns, with the original body dropped.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Makes {@code MappingConfiguration.getRuntimeNamespace} answer the namespace of the installed
 * {@code LabyMappingResolverBridge}.
 */
public class MappingConfigurationPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/launch/MappingConfiguration";
  private static final String BRIDGE = "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.replaceBody(parent, "getRuntimeNamespace", mv -> {
      // Neither the receiver nor any argument is loaded, because the bridge method takes none; the
      // namespace no longer depends on any state of the configuration object.
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, BRIDGE, "getRuntimeNamespace", "()Ljava/lang/String;", false);
      mv.visitInsn(Opcodes.ARETURN);
    }));
  }
}
