/*
 * Defines the Fabric loader id and version, and path templates under a Fabric base directory that
 * a JVM system property can override. Each path template holds one "%s" that versionedPath fills
 * with a game version, using the running version by default. FABRIC_DIRECTORY is built when the
 * interface is first initialized, so the loader's game directory must already be available by
 * then.
 */
package net.draravo.addons.labyfabric;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.draravo.api.Constants;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.models.version.Version;
import net.draravo.api.util.version.SemanticVersion;
import net.draravo.core.loader.DefaultLabyModLoader;

public interface FabricConstants {

  String LOADER_MOD_ID = "fabricloader";

  Version LOADER_VERSION = new SemanticVersion("0.15.11");

  /**
   * The "%s" is filled with a version by versionedPath.
   */
  String INTERMEDIARY_MAPPINGS_PATH = Constants.Files.MAPPINGS + "/%s-intermediary.tiny";

  /**
   * The system property "net.draravo.fabric-dir" replaces the default directory. It is read once,
   * when this interface is first initialized.
   */
  Path FABRIC_DIRECTORY = fromArguments(
      "net.draravo.fabric-dir",
      DefaultLabyModLoader.getInstance().getGameDirectory().resolve( "labymod-neo" ).resolve("fabric")
  );

  /**
   * The base directory is turned into a string once, so setting the property later does not move
   * these templates.
   */
  String FABRIC_VERSION_PATH = FABRIC_DIRECTORY + "/%s";

  String TEMP_MAPPINGS_PATH = FABRIC_VERSION_PATH + "/temp-mappings.tiny";

  String MODS_DIRECTORY_PATH = FABRIC_VERSION_PATH + "/mods";

  String CONFIG_DIRECTORY_PATH = FABRIC_VERSION_PATH + "/config";

  String MOD_REMAP_DIRECTORY_PATH = FABRIC_VERSION_PATH + "/remap";

  String MOD_REMAP_INPUT_DIRECTORY_PATH = MOD_REMAP_DIRECTORY_PATH + "/input";

  static Path versionedPath(String path) {
    // With a running version of "1.20.1", MODS_DIRECTORY_PATH becomes "<fabric dir>/1.20.1/mods".
    return versionedPath(path, PlatformEnvironment.getRunningVersion());
  }

  static Path versionedPath(String path, String version) {
    // Each shown template has exactly one "%s", which matches the single version argument.
    return Paths.get(String.format(path, version));
  }

  /**
   * A -Dnet.draravo.fabric-dir JVM argument overrides the fallback.
   */
  static Path fabricDir(Path fallback) {
    // Unlike FABRIC_DIRECTORY, this reads the property again on every call.
    return fromArguments("net.draravo.fabric-dir", fallback);
  }

  private static Path fromArguments(String argument, Path fallback) {
    // A null result means the property is unset, and then the fallback is used unchanged.
    String path = System.getProperty(argument);

    if (path == null) {
      return fallback;
    }

    return Paths.get(path);
  }
}
