/*
 * Registers one visitor chain for MappingResolverImpl that replaces the bodies of the class and
 * member name mapping methods. Each replaced body forwards all of its arguments to the bridge's
 * static method of the same name and descriptor and returns that method's result.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;

/**
 * Hands the loader's mapping resolver (class, field and method names) to
 * {@code LabyMappingResolverBridge}, which maps through the merged mapping tree.
 */
public class MappingResolverImplPatch {

  private static final String TARGET = "net/fabricmc/loader/impl/MappingResolverImpl";
  private static final String BRIDGE = "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge";
  private static final String CLASS_DESC = "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;";
  private static final String MEMBER_DESC =
      "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    // The four replaceBody wrappers nest, so every method visit passes through all of them, and
    // each wrapper acts only on its own method name and hands every other method on unchanged.
    patches.put(TARGET, parent -> forward(forward(forward(forward(parent,
        "mapClassName", CLASS_DESC), "unmapClassName", CLASS_DESC),
        "mapFieldName", MEMBER_DESC), "mapMethodName", MEMBER_DESC));
  }

  /**
   * The bridge method must carry exactly this descriptor, because forwardArguments loads the
   * arguments from slot 1 on and leaves the receiver in slot 0 out of the call.
   */
  private static ClassVisitor forward(ClassVisitor parent, String name, String descriptor) {
    return PatchVisitors.replaceBody(parent, name, PatchVisitors.forwardArguments(BRIDGE, name, descriptor));
  }
}
