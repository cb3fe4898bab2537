// Stand-in for the fabric loader's own Knot class loader (a URL class loader over its parent).
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Collection;
import java.util.jar.Manifest;

final class KnotClassLoader extends URLClassLoader implements KnotClassLoaderInterface {

  KnotClassLoader(ClassLoader parent) {
    super(new URL[0], parent);
  }

  @Override
  public ClassLoader getClassLoader() {
    return this;
  }

  @Override
  public void addCodeSource(Path path) {
    try {
      this.addURL(path.toUri().toURL());
    } catch (MalformedURLException exception) {
      throw new IllegalArgumentException(exception);
    }
  }

  @Override
  public void setAllowedPrefixes(Path codeSource, String... prefixes) {
  }

  @Override
  public void setValidParentClassPath(Collection<Path> codeSources) {
  }

  @Override
  public Manifest getManifest(Path codeSource) {
    // Always null here; the real loader returns the code source's manifest.
    return null;
  }

  @Override
  public boolean isClassLoaded(String name) {
    return this.findLoadedClass(name) != null;
  }

  @Override
  public Class<?> loadIntoTarget(String name) throws ClassNotFoundException {
    return this.loadClass(name);
  }

  @Override
  public byte[] getRawClassBytes(String name) throws IOException {
    try (InputStream in = this.getResourceAsStream(name.replace('.', '/') + ".class")) {
      return in == null ? null : in.readAllBytes();
    }
  }

  @Override
  public byte[] getPreMixinClassBytes(String name) {
    try {
      return this.getRawClassBytes(name);
    } catch (IOException exception) {
      throw new IllegalStateException(exception);
    }
  }

  @Override
  public void initializeTransformers() {
  }
}
