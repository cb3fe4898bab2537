// Stand-in for the launch wrapper's class loader: a URL class loader that asks its parent first,
// keeps the exclusion lists and the registered transformers, and reads class bytes.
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
  private final Set<String> classLoaderExceptions = new HashSet<>();
  private final Set<String> transformerExceptions = new HashSet<>();

  public LaunchClassLoader(URL[] sources) {
    super(sources, LaunchClassLoader.class.getClassLoader());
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
