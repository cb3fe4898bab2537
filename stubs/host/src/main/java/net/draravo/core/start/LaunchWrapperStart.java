// The start as the launch wrapper runs the host: a launch class loader over the host's class path
// without the fabric loader stand-in (the fabric add-on fetches the loader), the add-ons in a class
// loader below it, through which the launch class loader finds them; then the host's start in it.
package net.draravo.core.start;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

public final class LaunchWrapperStart {

  /** The class path roots (path-separator list) that hold the add-ons; the rest is the host's. */
  public static final String ADDON_ROOTS_PROPERTY = "draravo.addon.roots";

  private LaunchWrapperStart() {
  }

  public static void main(String[] args) throws Throwable {
    Set<Path> addons = Stream.of(System.getProperty(ADDON_ROOTS_PROPERTY, "").split(File.pathSeparator))
        .filter(root -> !root.isEmpty()).map(root -> Path.of(root).toAbsolutePath().normalize())
        .collect(Collectors.toSet());
    launch(classPath(), root -> addons.contains(root.toAbsolutePath().normalize()));
    try {
      Class.forName("net.draravo.core.start.HostStart", true, Launch.classLoader)
          .getMethod("main", String[].class).invoke(null, (Object) args);
    } catch (InvocationTargetException exception) {
      throw exception.getCause();
    }
  }

  /** The roots of {@code java.class.path}. */
  public static List<Path> classPath() {
    return Stream.of(System.getProperty("java.class.path").split(File.pathSeparator)).map(Path::of).toList();
  }

  /**
   * Sets {@link Launch#classLoader} to a launch class loader over the class path's host roots (the
   * loader stand-in's classes left out) and makes it the context class loader; returns the class
   * loader of the add-on roots below it.
   */
  public static ClassLoader launch(List<Path> classPath, Predicate<Path> addonRoot) throws IOException {
    Path stubs = location(Launch.class);
    List<URL> host = new ArrayList<>();
    List<URL> addons = new ArrayList<>();
    for (Path root : classPath) {
      if (root.equals(stubs)) {
        root = copy(entries(root, name -> !isLoaderClass(name)));
      }
      (addonRoot.test(root) ? addons : host).add(root.toUri().toURL());
    }
    AddonClassLoader[] addon = new AddonClassLoader[1];
    LaunchClassLoader launch = new LaunchClassLoader(host.toArray(URL[]::new)) {
      @Override
      protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
          return super.findClass(name);
        } catch (ClassNotFoundException missing) {
          return addon[0].own(name);
        }
      }
    };
    addon[0] = new AddonClassLoader(addons.toArray(URL[]::new), launch);
    // Mixin and ASM come from the launch wrapper's side, as the host's Mixin set-up excludes them.
    launch.addClassLoaderExclusion("org.spongepowered.");
    launch.addClassLoaderExclusion("org.objectweb.asm.");
    Launch.classLoader = launch;
    Thread.currentThread().setContextClassLoader(launch);
    return addon[0];
  }

  /** The fabric loader stand-in's entries: what the downloaded loader jar holds. */
  public static boolean isLoaderClass(String name) {
    return name.startsWith("net/fabricmc/loader/") || name.startsWith("net/fabricmc/api/");
  }

  /** The file entries of a class path root (folder or jar) that the filter takes. */
  public static Map<String, byte[]> entries(Path root, Predicate<String> filter) throws IOException {
    Map<String, byte[]> entries = new LinkedHashMap<>();
    try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
        Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
      Path base = jar == null ? root : jar.getPath("/");
      for (Path file : files.filter(Files::isRegularFile).toList()) {
        String name = base.relativize(file).toString().replace('\\', '/');
        if (filter.test(name)) {
          entries.put(name, Files.readAllBytes(file));
        }
      }
    }
    return entries;
  }

  /** A jar of the given entries (name to bytes). */
  public static byte[] jar(Map<String, byte[]> entries) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
        zip.putNextEntry(new ZipEntry(entry.getKey()));
        zip.write(entry.getValue());
        zip.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  /** The class path root (folder or jar) of a class. */
  public static Path location(Class<?> type) throws IOException {
    try {
      return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
    } catch (URISyntaxException exception) {
      throw new IOException(exception);
    }
  }

  private static Path copy(Map<String, byte[]> entries) throws IOException {
    Path folder = Files.createTempDirectory("libs");
    for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
      Path file = folder.resolve(entry.getKey());
      Files.createDirectories(file.getParent());
      Files.write(file, entry.getValue());
    }
    return folder;
  }

  /** The host's class loader of the add-ons; {@code own} looks in the add-ons alone. */
  private static final class AddonClassLoader extends URLClassLoader {

    AddonClassLoader(URL[] roots, ClassLoader launch) {
      super(roots, launch);
    }

    Class<?> own(String name) throws ClassNotFoundException {
      Class<?> loaded = this.findLoadedClass(name);
      return loaded != null ? loaded : this.findClass(name);
    }
  }
}
