// Stand-in for the host's constants: the folders it writes to, under the start's run folder.
package net.draravo.api;

import java.nio.file.Path;
import net.draravo.core.start.HostStart;

public final class Constants {

  private Constants() {
  }

  public static final class Branding {

    private Branding() {
    }

    public static String getName() {
      return "LabyMod";
    }
  }

  public static final class Files {

    public static final Path LABYMOD_DIRECTORY = HostStart.runDirectory().resolve("labymod");
    public static final Path NATIVES = HostStart.runDirectory().resolve("natives");
    public static final Path MAPPINGS = LABYMOD_DIRECTORY.resolve("mappings");
    /** The game jar remapped into a namespace: game version, then namespace. */
    public static final String REMAP_JAR_PATH = LABYMOD_DIRECTORY.resolve("remapped") + "/%s/%s.jar";

    private Files() {
    }
  }
}
