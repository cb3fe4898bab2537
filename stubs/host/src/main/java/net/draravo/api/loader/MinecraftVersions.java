// Stand-in for the host's game versions: the running one is the start's game version.
package net.draravo.api.loader;

import net.draravo.api.util.version.SemanticVersion;
import net.draravo.core.start.HostStart;

public final class MinecraftVersions {

  public static MinecraftVersion current() {
    SemanticVersion version = new SemanticVersion(HostStart.runningVersion());
    return () -> version;
  }
}
