package net.draravo.addons.labyfabric.classloading;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.draravo.addons.labyfabric.loader.patch.ClassPatchRegistry;

/**
 * Child classloader for LabyFabric's bundled Fabric Loader implementation.
 * Loads classes from the fabric-loader JAR, while provider classes
 * (net.draravo.addons.labyfabric.provider.*) and classloading classes are read
 * from the parent and defined in this loader, with registered patches applied.
 * <p>
 * Falls back to the classloader of Launch, or the root of the parent chain.
 */
public class FabricLoaderClassLoader extends URLClassLoader {

  static {
    // Registering as parallel capable makes getClassLoadingLock return a lock per class name
    // instead of locking the whole loader.
    ClassLoader.registerAsParallelCapable();
  }

  private static final String PROVIDER_PACKAGE = "net.draravo.addons.labyfabric.provider.";
  private static final String CLASSLOADING_PACKAGE = "net.draravo.addons.labyfabric.classloading.";

  private final ClassLoader fallbackClassLoader;

  public FabricLoaderClassLoader(Path loaderJar, ClassLoader parent) {
    super(toUrls(loaderJar), parent);
    this.fallbackClassLoader = findLaunchClassLoader();
  }

  public void addPath(Path path) {
    try {
      this.addURL(path.toUri().toURL());
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Invalid path: " + path, e);
    }
  }

  @Override
  protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // The loaded-class check runs under the per-name lock, because defining the same class twice
    // in this loader throws a LinkageError.
    synchronized (getClassLoadingLock(name)) {
      Class<?> loaded = findLoadedClass(name);
      if (loaded != null) {
        return loaded;
      }

      // ASM is always taken from the system loader, so this loader and the rest of the game share
      // one copy of the ASM types.
      if (name.startsWith("org.objectweb.asm.")) {
        return ClassLoader.getSystemClassLoader().loadClass(name);
      }

      // Provider and classloading classes are defined here, not in the parent, so their references
      // resolve through this loader and the loader JAR. LabyModClassLoaderAdapter takes the normal
      // path below.
      if (name.startsWith(PROVIDER_PACKAGE)
          || (name.startsWith(CLASSLOADING_PACKAGE) && !name.contains("LabyModClassLoaderAdapter"))) {
        Class<?> c = defineFromParent(name);
        if (c != null) {
          if (resolve) resolveClass(c);
          return c;
        }
      }

      // The normal path asks the parent first, then the loader JAR. When both miss, the fallback
      // loader gets the last try.
      try {
        return super.loadClass(name, resolve);
      } catch (ClassNotFoundException ignored) {
        return fallbackClassLoader.loadClass(name);
      }
    }
  }

  private Class<?> defineFromParent(String name) {
    // For example, "a.b.C" becomes the resource "a/b/C.class".
    String resourceName = name.replace('.', '/') + ".class";
    URL resource = getParent().getResource(resourceName);
    if (resource == null) {
      return null;
    }
    try (InputStream in = resource.openStream()) {
      byte[] bytes = in.readAllBytes();
      String internalName = name.replace('.', '/');
      // Patches are keyed by the slash-separated internal name, not the dotted name.
      if (ClassPatchRegistry.hasPatches(internalName)) {
        bytes = ClassPatchRegistry.apply(internalName, bytes);
      }
      return defineClass(name, bytes, 0, bytes.length);
    } catch (IOException e) {
      // A read failure returns null, so loadClass falls through to normal delegation.
      return null;
    }
  }

  private ClassLoader findLaunchClassLoader() {
    try {
      // Launch is looked up without being initialized. Its loader is used when launchwrapper is
      // present.
      Class<?> launchClass = Class.forName("net.minecraft.launchwrapper.Launch", false, getParent());
      return launchClass.getClassLoader();
    } catch (ClassNotFoundException e) {
      ClassLoader current = getParent();
      ClassLoader previous = current;
      // Without Launch, this walks up to the topmost non-null loader in the parent chain.
      while (current != null) {
        previous = current;
        current = current.getParent();
      }
      return previous;
    }
  }

  private static URL[] toUrls(Path jar) {
    try {
      return new URL[]{jar.toUri().toURL()};
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Invalid loader JAR path: " + jar, e);
    }
  }
}
