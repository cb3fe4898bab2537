// Stand-in for the fabric loader's class loader interface of Knot.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.jar.Manifest;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.game.GameProvider;

public interface KnotClassLoaderInterface {

  static KnotClassLoaderInterface create(boolean useCompatibility, boolean isDevelopment,
      EnvType envType, GameProvider provider) {
    // Ignores all arguments here; the real factory builds a compatibility loader when
    // useCompatibility is true.
    return new KnotClassLoader(Thread.currentThread().getContextClassLoader());
  }

  ClassLoader getClassLoader();

  void addCodeSource(Path path);

  void setAllowedPrefixes(Path codeSource, String... prefixes);

  void setValidParentClassPath(Collection<Path> codeSources);

  Manifest getManifest(Path codeSource);

  boolean isClassLoaded(String name);

  Class<?> loadIntoTarget(String name) throws ClassNotFoundException;

  byte[] getRawClassBytes(String name) throws IOException;

  byte[] getPreMixinClassBytes(String name);

  void initializeTransformers();
}
