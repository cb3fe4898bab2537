// Stand-in for the host's platform environment: the running game version and the class loader.
package net.draravo.api.loader.platform;

import java.nio.file.Path;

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

  public static String getRunningVersion() {
    return HostStart.runningVersion();
  }

  public static PlatformClassloader getPlatformClassloader() {
    return CLASSLOADER;
  }
}
