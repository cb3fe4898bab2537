/*
 * Locates the launchwrapper LaunchClassLoader. find() returns the static Launch.classLoader field
 * directly. findFromContext() walks up from the thread's context loader through its parents, then
 * tries the loader that defined Launch, and throws IllegalStateException when neither is a
 * LaunchClassLoader.
 */
package net.draravo.addons.labyfabric.reflect;

import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

public final class LaunchClassLoaders {

  private LaunchClassLoaders() {
  }

  public static LaunchClassLoader find() {
    return Launch.classLoader;
  }

  public static LaunchClassLoader findFromContext() {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    while (cl != null && !(cl instanceof LaunchClassLoader)) {
      cl = cl.getParent();
    }
    if (cl instanceof LaunchClassLoader) {
      return (LaunchClassLoader) cl;
    }
    // Reached when no loader in the context chain matched; if Launch cannot be loaded, the
    // ClassNotFoundException becomes the cause.
    try {
      ClassLoader defining = Class
          .forName("net.minecraft.launchwrapper.Launch")
          .getClassLoader();
      if (defining instanceof LaunchClassLoader) {
        return (LaunchClassLoader) defining;
      }
    } catch (ClassNotFoundException ignored) {
      throw new IllegalStateException("LaunchClassLoader not found", ignored);
    }
    throw new IllegalStateException("Could not locate active LaunchClassLoader");
  }
}
