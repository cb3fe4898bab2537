/*
 * scan opens the jar and passes every .class entry to scanClass. scanClass reads the class with
 * ASM, skipping code, and looks up its direct superclass in the mapping tree under the source
 * namespace; only classes whose superclass is found go on. Each eligible method is checked against
 * that game class with clashes. Hits collect in one map keyed by tiny-remapper member, with the
 * new name as the value. The mapping tree and both namespace ids are fixed at construction.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.mappingio.tree.MappingTree;
import net.fabricmc.tinyremapper.IMappingProvider;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Finds mod methods that would override a game method by accident once remapped: a method of a
 * class extending a mapped game class, not overriding anything under its source name, whose name
 * equals the target name of one of that game class's methods with the same descriptor. Each such
 * method gets a rename that keeps it apart.
 */
public final class ConflictRenameScanner {

  /**
   * Appended to the source name, so a clash on tick becomes tick$labyfabric.
   */
  private static final String SUFFIX = "$labyfabric";

  private final MappingTree mappingTree;
  private final int srcNsId;
  private final int dstNsId;

  public ConflictRenameScanner(MappingTree mappingTree, String sourceNamespace, String targetNamespace) {
    this.mappingTree = mappingTree;
    this.srcNsId = mappingTree.getNamespaceId(sourceNamespace);
    this.dstNsId = mappingTree.getNamespaceId(targetNamespace);
  }

  public Map<IMappingProvider.Member, String> scan(Path jar) {
    Map<IMappingProvider.Member, String> renames = new HashMap<>();
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        if (entry.getName().endsWith(".class")) {
          try (InputStream in = zip.getInputStream(entry)) {
            this.scanClass(new ClassReader(in), renames);
          }
        }
      }
    } catch (IOException exception) {
      throw new UncheckedIOException("Failed to scan " + jar, exception);
    }
    return renames;
  }

  private void scanClass(ClassReader reader, Map<IMappingProvider.Member, String> renames) {
    String superName = reader.getSuperName();
    // Only the direct superclass is looked up; superName can be null, as for java/lang/Object.
    MappingTree.ClassMapping gameClass = superName == null ? null
        : this.mappingTree.getClass(superName, this.srcNsId);
    if (gameClass == null) {
      return;
    }
    String owner = reader.getClassName();
    reader.accept(new ClassVisitor(Opcodes.ASM9) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
          String[] exceptions) {
        // Static and private methods, constructors and static initialisers cannot override, so
        // they are never renamed.
        boolean overridable = (access & (Opcodes.ACC_STATIC | Opcodes.ACC_PRIVATE)) == 0
            && !name.startsWith("<");
        // Example: the game class has a method m with descriptor ()V in the source namespace that
        // maps to tick. A mod method tick()V with no source-namespace match would override the
        // game's tick after remapping, so it is renamed.
        if (overridable && gameClass.getMethod(name, descriptor, ConflictRenameScanner.this.srcNsId) == null
            && ConflictRenameScanner.this.clashes(gameClass, name, descriptor)) {
          renames.put(new IMappingProvider.Member(owner, name, descriptor), name + SUFFIX);
        }
        return null;
      }
    }, ClassReader.SKIP_CODE);
  }

  private boolean clashes(MappingTree.ClassMapping gameClass, String name, String descriptor) {
    for (MappingTree.MethodMapping method : gameClass.getMethods()) {
      // The mod's name is compared in the target namespace but its descriptor in the source one,
      // because the mod's descriptors are still unmapped.
      if (name.equals(method.getName(this.dstNsId))
          && descriptor.equals(method.getDesc(this.srcNsId))) {
        return true;
      }
    }
    return false;
  }
}
