// Stand-in for the fabric loader's launcher interface.
package net.fabricmc.loader.impl.launch;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;

public interface FabricLauncher {

  void addToClassPath(Path path, String... allowedPrefixes);

  ClassLoader getTargetClassLoader();

  boolean isDevelopment();

  EnvType getEnvironmentType();
}
