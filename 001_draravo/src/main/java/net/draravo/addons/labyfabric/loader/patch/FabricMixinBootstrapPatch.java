package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;

/**
 * Keeps the loader's Mixin set-up from naming its own Mixin service: the host's Mixin environment
 * is already running, and its transformer is handed over through {@code MixinBridge}.
 */
public class FabricMixinBootstrapPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/launch/FabricMixinBootstrap";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.dropCalls(parent, "init", "java/lang/System",
        "setProperty"));
  }
}
