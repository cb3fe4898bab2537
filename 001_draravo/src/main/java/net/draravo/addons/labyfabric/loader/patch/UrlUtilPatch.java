package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Makes the loader's jar URI of the mappings file a plain, decoded {@code file://} URI through
 * {@code LabyMappingResolverBridge.mappingsJarFileUri}.
 */
public class UrlUtilPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/util/UrlUtil";
  private static final String BRIDGE = "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.replaceBody(parent, "toJarFileUri", mv -> {
      mv.visitVarInsn(Opcodes.ALOAD, 0);
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, BRIDGE, "mappingsJarFileUri",
          "(Ljava/nio/file/Path;)Ljava/lang/String;", false);
      mv.visitInsn(Opcodes.ARETURN);
    }));
  }
}
