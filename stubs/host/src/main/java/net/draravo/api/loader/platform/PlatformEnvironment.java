// Stand-in for the host's platform environment: the running game version and the class loader.
package net.draravo.api.loader.platform;

import java.nio.file.Path;

import net.draravo.api.util.version.SemanticVersion;
import net.draravo.core.start.HostStart;

public final class PlatformEnvironment {

  private static final PlatformClassloader CLASSLOADER = new PlatformClassloader();

  private PlatformEnvironment() {
  }

  /** The game's client jar: the system property draravo.client.jar, else versions/&lt;v&gt;/&lt;v&gt;.jar in the run folder. */
  public static Path getClientJarPath() {
    String version = HostStart.runningVersion();
    return Path.of(System.getProperty("draravo.client.jar",
        HostStart.runDirectory().resolve("versions").resolve(version).resolve(version + ".jar").toString()));
  }

  /** The game's jar with the official (obfuscated) names: here the client jar. */
  public static Path getObfuscatedJarPath() {
    return getClientJarPath();
  }

  public static String getRunningVersion() {
    return HostStart.runningVersion();
  }

  /** Official mappings exist from 1.14.4 on. */
  public static boolean isNoMojangMappings() {
    return new SemanticVersion(getRunningVersion()).isLowerThan(new SemanticVersion("1.14.4"));
  }

  public static PlatformClassloader getPlatformClassloader() {
    return CLASSLOADER;
  }
}
