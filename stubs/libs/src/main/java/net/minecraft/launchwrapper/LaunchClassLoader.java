// Stand-in for the launch wrapper's class loader: a URL class loader that defines the classes of its
// own sources itself (only the JDK's and the excluded packages come from outside), keeps the
// exclusion lists and the registered transformers, and reads class bytes.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LaunchClassLoader extends URLClassLoader {

  private final List<IClassTransformer> transformers = new ArrayList<>();
  private final Set<String> classLoaderExceptions = new HashSet<>(
      Set.of("java.", "sun.", "org.lwjgl.", "org.apache.logging.", "net.minecraft.launchwrapper."));
  private final Set<String> transformerExceptions = new HashSet<>();

  public LaunchClassLoader(URL[] sources) {
    super(sources, ClassLoader.getPlatformClassLoader());
  }

  @Override
  public void addURL(URL url) {
    super.addURL(url);
  }

  public void addClassLoaderExclusion(String toExclude) {
    this.classLoaderExceptions.add(toExclude);
  }

  public void addTransformerExclusion(String toExclude) {
    this.transformerExceptions.add(toExclude);
  }

  @Override
  protected Class<?> findClass(String name) throws ClassNotFoundException {
    for (String exception : this.classLoaderExceptions) {
      if (name.startsWith(exception)) {
        return LaunchClassLoader.class.getClassLoader().loadClass(name);
      }
    }
    return super.findClass(name);
  }

  public byte[] getClassBytes(String name) throws IOException {
    try (InputStream in = this.getResourceAsStream(name.replace('.', '/') + ".class")) {
      return in == null ? null : in.readAllBytes();
    }
  }

  public List<IClassTransformer> getTransformers() {
    return this.transformers;
  }

  public void registerTransformer(String transformerClassName) {
    try {
      this.transformers.add((IClassTransformer) this.loadClass(transformerClassName)
          .getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException(exception);
    }
  }
}
