package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;

/**
 * Keeps Knot's init from replacing the thread's context class loader; the launcher sets and
 * restores it around the init itself.
 */
public class KnotPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/launch/knot/Knot";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, parent -> PatchVisitors.dropCalls(parent, "init", "java/lang/Thread",
        "setContextClassLoader"));
  }
}
