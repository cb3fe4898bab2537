/*
 * Wraps a launchwrapper LaunchClassLoader in one adapter object that other code reaches through
 * the static create and getInstance methods. Class bytes come from the launch loader's cache or
 * its resources, and getPreMixinClassBytes runs them through FabricTransformer.
 * initializeTransformers reads the Mixin transformer from the static field of MixinServiceKnot, so
 * it must run only after that field has been set, or it throws.
 */
package net.draravo.addons.labyfabric.classloading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.jar.Manifest;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.game.GameProvider;
import net.fabricmc.loader.impl.transformer.FabricTransformer;
import net.fabricmc.loader.impl.util.LoaderUtil;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class LabyModClassLoaderAdapter {

  /**
   * Each call to create replaces this; it stays null until create has run once.
   */
  private static LabyModClassLoaderAdapter instance;

  private final LaunchClassLoader launchClassLoader;
  private final boolean isDevelopment;
  private final EnvType envType;
  /**
   * Only initializeTransformers sets this; it is null until that call succeeds.
   */
  private IMixinTransformer mixinTransformer;

  private LabyModClassLoaderAdapter(LaunchClassLoader launchClassLoader, boolean isDevelopment, EnvType envType) {
    this.launchClassLoader = launchClassLoader;
    this.isDevelopment = isDevelopment;
    this.envType = envType;
  }

  @SuppressWarnings("unused")
  public static Object create(boolean useCompatibility, boolean isDevelopment, EnvType envType, GameProvider gameProvider) {
    // The context loader's chain is searched for a LaunchClassLoader first. Only if none is found
    // is the LaunchClassLoader held by Launch used.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    // Climbs the parent chain and stops at the first LaunchClassLoader, or at null past the root
    // loader.
    while (cl != null && !(cl instanceof LaunchClassLoader)) {
      cl = cl.getParent();
    }
    if (cl == null) {
      try {
        // Reads the public static classLoader field of Launch with a null receiver; the object is
        // then cast to LaunchClassLoader when the adapter is built.
        cl = (ClassLoader) Class.forName("net.minecraft.launchwrapper.Launch").getField("classLoader").get(null);
      } catch (ReflectiveOperationException exception) {
        throw new RuntimeException("LaunchClassLoader not found", exception);
      }
    }
    instance = new LabyModClassLoaderAdapter((LaunchClassLoader) cl, isDevelopment, envType);
    return instance;
  }

  @SuppressWarnings("unused")
  public static LabyModClassLoaderAdapter getInstance() {
    return instance;
  }

  @SuppressWarnings("unused")
  public ClassLoader getClassLoader() {
    return launchClassLoader;
  }

  @SuppressWarnings("unused")
  public void addCodeSource(Path path) {
    try {
      // Appends the path to the launch loader's search list, so later lookups through it can see
      // classes and resources under that path.
      launchClassLoader.addURL(path.toUri().toURL());
    } catch (MalformedURLException exception) {
      throw new RuntimeException("Invalid code source path: " + path, exception);
    }
  }

  @SuppressWarnings("unused")
  public void setAllowedPrefixes(Path codeSource, String... prefixes) {
  }

  @SuppressWarnings("unused")
  public void setValidParentClassPath(Collection<Path> codeSources) {
  }

  @SuppressWarnings("unused")
  public Manifest getManifest(Path codeSource) {
    return null;
  }

  @SuppressWarnings("unused")
  public boolean isClassLoaded(String name) {
    try {
      // The private cachedClasses map is read by reflection on every call, and any reflective
      // failure gives false rather than an exception.
      Field cachedClassesField = LaunchClassLoader.class.getDeclaredField("cachedClasses");
      cachedClassesField.setAccessible(true);
      return ((Map<?, ?>) cachedClassesField.get(launchClassLoader)).containsKey(name);
    } catch (ReflectiveOperationException exception) {
      return false;
    }
  }

  @SuppressWarnings("unused")
  public Class<?> loadIntoTarget(String name) throws ClassNotFoundException {
    return launchClassLoader.loadClass(name);
  }

  @SuppressWarnings("unused")
  public byte[] getRawClassBytes(String name) throws IOException {
    byte[] bytes = launchClassLoader.getClassBytes(name);
    // getClassBytes can return null, and only then is the class file looked up as a resource of
    // the launch loader.
    if (bytes != null) return bytes;

    String resourceName = LoaderUtil.getClassFileName(name);
    URL url = launchClassLoader.getResource(resourceName);
    // Null means neither the cache nor the resources hold the class.
    if (url == null) return null;

    try (InputStream in = url.openStream()) {
      // Starts the buffer at 8192 bytes, or larger if available() reports more; the loop copies
      // chunks until read returns 0 or -1.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(in.available(), 8192));
      byte[] buffer = new byte[8192];
      int len;
      while ((len = in.read(buffer)) > 0) {
        out.write(buffer, 0, len);
      }
      return out.toByteArray();
    }
  }

  @SuppressWarnings("unused")
  public byte[] getPreMixinClassBytes(String name) {
    try {
      byte[] bytes = this.getRawClassBytes(name);
      if (bytes == null) return null;
      // FabricTransformer runs only on bytes that were found; a missing class gives null, and an
      // IOException becomes a RuntimeException.
      return FabricTransformer.transform(isDevelopment, envType, name, bytes);
    } catch (IOException exception) {
      throw new RuntimeException("Failed to get pre-mixin bytes for " + name, exception);
    }
  }

  @SuppressWarnings("unused")
  public void initializeTransformers() {
    try {
      // Passing true runs the static initializers of MixinServiceKnot, and the class is resolved
      // through the loader that loaded this adapter.
      Class<?> serviceKnotClass = Class.forName(
          "net.fabricmc.loader.impl.launch.knot.MixinServiceKnot",
          true,
          this.getClass().getClassLoader());
      Field transformerField = serviceKnotClass.getDeclaredField("transformer");
      transformerField.setAccessible(true);
      // The field is static, so it is read with a null receiver; a null value here leads to the
      // IllegalStateException below.
      mixinTransformer = (IMixinTransformer) transformerField.get(null);
    } catch (ReflectiveOperationException exception) {
      throw new RuntimeException("Failed to get Mixin transformer from MixinServiceKnot", exception);
    }
    if (mixinTransformer == null) {
      throw new IllegalStateException("Mixin transformer not available - MixinBridge must inject before init");
    }
  }
}
