// Stand-in for the host's add-on loader; the development environment is the system property
// draravo.addon.dev.
package net.draravo.core.loader;

import java.nio.file.Path;

import net.draravo.api.loader.LabyModLoader;
import net.draravo.core.start.HostStart;

public class DefaultLabyModLoader implements LabyModLoader {

  private static final DefaultLabyModLoader INSTANCE = new DefaultLabyModLoader();

  /** The game folder is the start's run folder. */
  @Override
  public Path getGameDirectory() {
    return HostStart.runDirectory();
  }

  public static DefaultLabyModLoader getInstance() {
    return INSTANCE;
  }

  /** The system property draravo.dev. */
  @Override
  public boolean isDevelopmentEnvironment() {
    return Boolean.getBoolean("draravo.dev");
  }

  public boolean isAddonDevelopmentEnvironment() {
    return Boolean.getBoolean("draravo.addon.dev");
  }
}
