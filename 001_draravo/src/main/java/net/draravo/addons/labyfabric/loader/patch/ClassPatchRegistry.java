/*
 * Keeps a map from internal class names to ASM visitor factories, filled once in the static block,
 * and uses it to rewrite classes. apply rewrites a single class when a factory exists for its
 * name. patchJar copies a jar to a temp file and opens it as a zip file system. It rewrites each
 * mapped class found inside, adds bridge classes read from this class's own class loader, and
 * strips signature data. Last, it moves the copy to a name that carries a hash of the patch and
 * bridge class bytes. The hash gives a new file name whenever those bytes change, and older
 * patched copies of the same jar are deleted.
 */
package net.draravo.addons.labyfabric.loader.patch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import net.draravo.api.util.logging.Logging;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

public class ClassPatchRegistry {

  private static final Logging LOGGER = Logging.create(ClassPatchRegistry.class);

  /**
   * Filled only during static initialisation and read afterwards. If two patches registered the
   * same name, the later put would replace the earlier factory.
   */
  private static final Map<String, Function<ClassVisitor, ClassVisitor>> PATCHES = new HashMap<>();

  static {
    KnotClassLoaderInterfacePatch.register(PATCHES);
    KnotPatch.register(PATCHES);
    FabricMixinBootstrapPatch.register(PATCHES);
    FabricLauncherBasePatch.register(PATCHES);
    FabricLoaderImplPatch.register(PATCHES);
    MappingConfigurationPatch.register(PATCHES);
    MappingResolverImplPatch.register(PATCHES);
    RuntimeModRemapperPatch.register(PATCHES);
    UrlUtilPatch.register(PATCHES);
    AdapterPatch.register(PATCHES);
    MixinRemapperPatch.register(PATCHES);
  }

  /**
   * Names without a factory return the very same array untouched, so callers can pass every class
   * through cheaply.
   */
  public static byte[] apply(String internalName, byte[] classBytes) {
    Function<ClassVisitor, ClassVisitor> patchFactory = PATCHES.get(internalName);
    if (patchFactory == null) {
      return classBytes;
    }

    ClassReader reader = new ClassReader(classBytes);
    // COMPUTE_FRAMES makes ASM recompute stack map frames, because the patch visitors change
    // instruction sequences. Passing the reader lets the writer reuse the original constant pool.
    ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_FRAMES);
    ClassVisitor visitor = patchFactory.apply(writer);
    reader.accept(visitor, ClassReader.EXPAND_FRAMES);
    return writer.toByteArray();
  }

  public static boolean hasPatches(String internalName) {
    return PATCHES.containsKey(internalName);
  }

  public static Path patchJar(Path originalJar, Path cacheDirectory) throws IOException {
    String patchHash = computePatchHash();
    // Every ".jar" in the file name is replaced, so fabric-loader-0.16.0.jar becomes
    // fabric-loader-0.16.0-patched-<hash>.jar, where the hash is 16 hex characters or "unknown".
    Path patchedJar = cacheDirectory.resolve(
        originalJar.getFileName().toString().replace(".jar", "-patched-" + patchHash + ".jar")
    );
    // The final name is only created by the move at the end, so an existing file is a finished
    // build for this exact patch set.
    if (Files.exists(patchedJar)) {
      return patchedJar;
    }

    // Remove stale patched JARs from previous versions
    if (Files.isDirectory(cacheDirectory)) {
      // The prefix also matches leftover -tmp.jar files, including one with the current hash.
      // Removing them matters because the copy below has no REPLACE_EXISTING and would fail on an
      // existing temp file.
      final String prefix = originalJar.getFileName().toString().replace(".jar", "-patched-");
      try (Stream<Path> entries = Files.list(cacheDirectory)) {
        entries
            .filter(p -> p.getFileName().toString().startsWith(prefix))
            .filter(p -> !p.equals(patchedJar))
            .forEach(p -> {
              try {
                Files.delete(p);
              } catch (IOException ignored) {
                LOGGER.debug("Could not delete stale patched JAR {}", p, ignored);
              }
            });
      }
    }

    Files.createDirectories(cacheDirectory);

    Path tempJar = patchedJar.resolveSibling(patchedJar.getFileName().toString().replace(".jar", "-tmp.jar"));
    // Works on a copy so the original jar is never modified.
    Files.copy(originalJar, tempJar);

    // Zip file system changes are written when it closes, so the move below must come after this
    // block ends.
    try (FileSystem fs = FileSystems.newFileSystem(tempJar)) {
      // Targets missing from this jar are skipped, so one registry can serve jars that contain
      // only some of the patched classes.
      for (String internalName : PATCHES.keySet()) {
        Path classFile = fs.getPath(internalName + ".class");
        if (!Files.exists(classFile)) {
          continue;
        }

        byte[] original = Files.readAllBytes(classFile);
        byte[] patched = apply(internalName, original);
        Files.write(classFile, patched, StandardOpenOption.TRUNCATE_EXISTING);
      }

      // Bridges are injected after the loop. The adapter comes from the classpath rather than the
      // jar, so injectClass patches it through apply itself.
      injectBridgeClasses(fs);

      // Strip JAR signature files because we modified class bytes inside the JAR.
      Path metaInf = fs.getPath("META-INF");
      if (Files.isDirectory(metaInf)) {
        try (Stream<Path> entries = Files.list(metaInf)) {
          entries.forEach(entry -> {
            // Upper-casing makes the suffix check case-insensitive.
            String name = entry.getFileName().toString().toUpperCase();
            if (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC")) {
              try {
                Files.delete(entry);
              } catch (IOException ignored) {
                LOGGER.debug("Could not strip signature file {}", entry, ignored);
              }
            }
          });
        }
        Path manifest = metaInf.resolve("MANIFEST.MF");
        if (Files.exists(manifest)) {
          String content = Files.readString(manifest, StandardCharsets.UTF_8);
          // Removes every per-entry section: a "Name:" line, its following header lines and the
          // blank line ending it. For example, "Name: a/B.class", then "SHA-256-Digest: x", then
          // an empty line is dropped whole. The main section has no Name line and stays.
          content = content.replaceAll("(?m)^Name: .+\\r?\\n(\\S+: .+\\r?\\n)*\\r?\\n", "");
          Files.writeString(manifest, content, StandardCharsets.UTF_8, StandardOpenOption.TRUNCATE_EXISTING);
        }
      }
    }

    Files.move(tempJar, patchedJar);
    return patchedJar;
  }

  /**
   * This list must stay in step with the injected array in computePatchHash, or a changed bridge
   * class would not change the cache key.
   */
  private static void injectBridgeClasses(FileSystem jarFs) throws IOException {
    // LabyModClassLoaderAdapter: patched to implement KnotClassLoaderInterface
    injectClass(jarFs, "net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter", true);

    // FabricClassTransformer together with its anonymous inner classes
    injectClassWithInnerClasses(jarFs, "net/draravo/addons/labyfabric/provider/FabricClassTransformer");

    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LoaderAwareClassWriter", false);

    // Bridge classes called from patched bytecode
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/MixinBridge", false);
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyFabricRemapBridge", false);
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge", false);
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyFabricModFilterBridge", false);
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyFabricLoadStatusBridge", false);

    // Game provider
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyModGameProvider", false);
    // The nested Config class is named explicitly, because only FabricClassTransformer gets the
    // $1, $2, ... probing.
    injectClass(jarFs, "net/draravo/addons/labyfabric/provider/LabyModGameProvider$Config", false);
  }

  private static void injectClassWithInnerClasses(FileSystem jarFs, String internalName) throws IOException {
    injectClass(jarFs, internalName, false);
    injectInnerClasses(jarFs, internalName);
  }

  /**
   * Probes $1, $2 and so on up to $20 and stops at the first missing number. Anonymous classes
   * after a gap or beyond 20 are not copied, and recursion picks up names like $1$1.
   */
  private static void injectInnerClasses(FileSystem jarFs, String parentName) throws IOException {
    for (int i = 1; i <= 20; i++) {
      String innerName = parentName + "$" + i;
      String resourceName = innerName + ".class";
      // Bytes come from this class's own class loader, so they are the bridge classes of the
      // running build.
      InputStream is = ClassPatchRegistry.class.getClassLoader().getResourceAsStream(resourceName);
      if (is == null) {
        break;
      }

      byte[] bytes;
      try (is) {
        bytes = is.readAllBytes();
      }

      Path targetPath = jarFs.getPath(resourceName);
      Files.createDirectories(targetPath.getParent());
      Files.write(targetPath, bytes, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

      // Recursively inject deeper inner classes
      injectInnerClasses(jarFs, innerName);
    }
  }

  /**
   * A class missing from the classpath is only logged, and the jar is built without it.
   */
  private static void injectClass(FileSystem jarFs, String internalName, boolean applyPatches) throws IOException {
    String resourceName = internalName + ".class";
    InputStream is = ClassPatchRegistry.class.getClassLoader().getResourceAsStream(resourceName);
    if (is == null) {
      LOGGER.warn("Could not find {} on classpath; skipping injection", resourceName);
      return;
    }

    byte[] bytes;
    try (is) {
      bytes = is.readAllBytes();
    }

    if (applyPatches) {
      // Only the adapter is injected with patches applied, and it relies on AdapterPatch being
      // registered in the map.
      bytes = apply(internalName, bytes);
    }

    Path targetPath = jarFs.getPath(resourceName);
    Files.createDirectories(targetPath.getParent());
    Files.write(targetPath, bytes, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
  }

  /**
   * Adds the bytes of the class file of the given internal name to the digest; false when there is
   * no such class file.
   */
  private static boolean hashClass(MessageDigest digest, String internalName) throws IOException {
    // Uses the same lookup as injectClass, so the hash covers exactly the bytes that get injected.
    // A missing class simply adds nothing.
    InputStream is = ClassPatchRegistry.class.getClassLoader().getResourceAsStream(internalName + ".class");
    if (is == null) {
      return false;
    }
    try (is) {
      digest.update(is.readAllBytes());
    }
    return true;
  }

  private static void hashInnerClasses(MessageDigest digest, String parentName) throws IOException {
    // Follows the same $1 to $20 probing as injectInnerClasses.
    for (int i = 1; i <= 20; i++) {
      String innerName = parentName + "$" + i;
      if (!hashClass(digest, innerName)) {
        break;
      }
      hashInnerClasses(digest, innerName);
    }
  }

  /**
   * Computes a hash from the raw bytes of all ASM patch classes and injected bridge classes so the cache
   * key changes whenever any of them changes.
   */
  private static String computePatchHash() {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");

      // Hash all ASM patch classes in this package
      Class<?>[] patchClasses = {
          KnotClassLoaderInterfacePatch.class,
          KnotPatch.class,
          FabricMixinBootstrapPatch.class,
          FabricLauncherBasePatch.class,
          FabricLoaderImplPatch.class,
          MappingConfigurationPatch.class,
          MappingResolverImplPatch.class,
          RuntimeModRemapperPatch.class,
          UrlUtilPatch.class,
          AdapterPatch.class,
          MixinRemapperPatch.class,
      };

      // Each patch class is hashed with its numbered anonymous classes, such as the visitor a
      // createVisitor method returns. The boolean from hashClass is ignored, so missing classes
      // are skipped silently.
      for (Class<?> patchClass : patchClasses) {
        String internalName = patchClass.getName().replace('.', '/');
        hashClass(digest, internalName);
        hashInnerClasses(digest, internalName);
      }

      // Hash injected bridge classes
      String[] injected = {
          "net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter",
          "net/draravo/addons/labyfabric/provider/FabricClassTransformer",
          "net/draravo/addons/labyfabric/provider/LoaderAwareClassWriter",
          "net/draravo/addons/labyfabric/provider/MixinBridge",
          "net/draravo/addons/labyfabric/provider/LabyFabricRemapBridge",
          "net/draravo/addons/labyfabric/provider/LabyMappingResolverBridge",
          "net/draravo/addons/labyfabric/provider/LabyFabricModFilterBridge",
          "net/draravo/addons/labyfabric/provider/LabyFabricLoadStatusBridge",
          "net/draravo/addons/labyfabric/provider/LabyModGameProvider",
          "net/draravo/addons/labyfabric/provider/LabyModGameProvider$Config",
      };

      for (String name : injected) {
        hashClass(digest, name);
      }

      // Mirrors injectClassWithInnerClasses, the one bridge whose anonymous classes are injected.
      hashInnerClasses(digest, "net/draravo/addons/labyfabric/provider/FabricClassTransformer");

      byte[] hash = digest.digest();
      StringBuilder hex = new StringBuilder();
      for (int i = 0; i < 8; i++) { // first 8 bytes = 16 hex chars, plenty for a cache key
        // For a byte, %x formats negative values as unsigned, so -1 becomes "ff" and 10 becomes
        // "0a"; every byte gives exactly two characters.
        hex.append(String.format("%02x", hash[i]));
      }
      return hex.toString();
    } catch (Exception e) {
      LOGGER.warn("Failed to hash patch set; using fallback cache key", e);
      // Every run that fails to hash shares the name ...-patched-unknown.jar, and once that file
      // exists it is reused as is.
      return "unknown";
    }
  }
}
