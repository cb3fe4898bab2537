// Stand-in for the host's version parser.
package net.draravo.api.util.version.serial;

import net.draravo.api.models.version.Version;
import net.draravo.api.util.version.SemanticVersion;

public final class VersionDeserializer {

  public static Version from(String version) {
    return new SemanticVersion(version);
  }
}
