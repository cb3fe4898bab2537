/*
 * Registers an ASM patch, keyed by the adapter class's internal name, that adds the Knot class
 * loader interface to that class's declared interfaces and leaves the rest of the class as read.
 * ClassPatchRegistry runs it on the adapter bytes it injects into the patched loader jar.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.util.Map;
import java.util.function.Function;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Changes LabyModClassLoaderAdapter to implement KnotClassLoaderInterface.
 */
public class AdapterPatch {

  private static final String TARGET = "net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter";
  private static final String KNOT_CL_INTERFACE = "net/fabricmc/loader/impl/launch/knot/KnotClassLoaderInterface";

  public static void register(Map<String, Function<ClassVisitor, ClassVisitor>> patches) {
    patches.put(TARGET, AdapterPatch::createVisitor);
  }

  private static ClassVisitor createVisitor(ClassVisitor parent) {
    return new ClassVisitor(Opcodes.ASM9, parent) {

      @Override
      public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        String[] newInterfaces;
        // A class with no interfaces may report null or an empty array; either way the result
        // holds only the Knot interface. Otherwise the existing names are copied and the interface
        // is appended last, so two interfaces become an array of three.
        if (interfaces == null || interfaces.length == 0) {
          newInterfaces = new String[] { KNOT_CL_INTERFACE };
        } else {
          newInterfaces = new String[interfaces.length + 1];
          System.arraycopy(interfaces, 0, newInterfaces, 0, interfaces.length);
          newInterfaces[interfaces.length] = KNOT_CL_INTERFACE;
        }
        super.visit(version, access, name, signature, superName, newInterfaces);
      }
    };
  }
}
