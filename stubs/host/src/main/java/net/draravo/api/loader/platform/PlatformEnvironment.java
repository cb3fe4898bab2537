// Stand-in for the host's platform environment: the running game version and the class loader.
package net.draravo.api.loader.platform;

import net.draravo.core.start.HostStart;

public final class PlatformEnvironment {

  private static final PlatformClassloader CLASSLOADER = new PlatformClassloader();

  private PlatformEnvironment() {
  }

  public static String getRunningVersion() {
    return HostStart.runningVersion();
  }

  public static PlatformClassloader getPlatformClassloader() {
    return CLASSLOADER;
  }
}
