package net.draravo.addons.labyfabric.provider;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * Funnels ClassWriter's frame-computation lookups through a specific classloader.
 *
 * <p>This subclass walks the superclass chain by reading bytecode from the provided
 * classloader instead of loading the classes.
 */
final class LoaderAwareClassWriter extends ClassWriter {

  private final ClassLoader classLoader;

  /**
   * The loader is only asked for class bytes, never to load classes, so frame computation does not
   * initialize or define any class.
   */
  LoaderAwareClassWriter(ClassReader reader, int flags, ClassLoader classLoader) {
    super(reader, flags);
    this.classLoader = classLoader;
  }

  @Override
  protected String getCommonSuperClass(String type1, String type2) {
    if (type1.equals(type2)) {
      return type1;
    }

    if ("java/lang/Object".equals(type1) || "java/lang/Object".equals(type2)) {
      return "java/lang/Object";
    }

    try {
      // Both class files are read here; if either cannot be found, the IOException path returns
      // Object.
      if (this.isInterface(type1) || this.isInterface(type2)) {
        // When either type is an interface, Object is used as the common supertype.
        return "java/lang/Object";
      }

      // Collects type1 and all its superclasses; the walk ends when getSuperName() returns null.
      // Object is added explicitly so the second walk always has a final match.
      Set<String> supers1 = new LinkedHashSet<>();
      for (String cur = type1; cur != null; cur = this.readSuperName(cur)) {
        supers1.add(cur);
      }
      supers1.add("java/lang/Object");

      // The first ancestor of type2 found in that set is the nearest common superclass, e.g.
      // java/util/ArrayList and java/util/LinkedList give java/util/AbstractList.
      for (String cur = type2; cur != null; cur = this.readSuperName(cur)) {
        if (supers1.contains(cur)) {
          return cur;
        }
      }

      return "java/lang/Object";
    } catch (IOException ignored) {
      // Class could not be resolved through the classloader; fall back to Object.
      return "java/lang/Object";
    }
  }

  private boolean isInterface(String internalName) throws IOException {
    return (this.read(internalName).getAccess() & Opcodes.ACC_INTERFACE) != 0;
  }

  private String readSuperName(String internalName) throws IOException {
    return this.read(internalName).getSuperName();
  }

  private ClassReader read(String internalName) throws IOException {
    // Internal names map directly to resource paths, e.g. a/b/C becomes a/b/C.class.
    try (InputStream in = this.classLoader.getResourceAsStream(internalName + ".class")) {
      if (in == null) throw new IOException("Class not found: " + internalName);
      return new ClassReader(in);
    }
  }
}
