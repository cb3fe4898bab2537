// Stand-in for the host's loader view: environment and game folder.
package net.draravo.api.loader;

import java.nio.file.Path;

public interface LabyModLoader {

  boolean isDevelopmentEnvironment();

  Path getGameDirectory();
}
