// Stand-in for the host's view of a mod dependency.
package net.draravo.api.modloader.mod;

import net.draravo.api.models.version.Version;
import net.draravo.api.models.version.VersionComparison;

public interface ModDependency {

  String getModId();

  VersionComparison<Version> versionCompatibility();

  Kind kind();

  enum Kind {
    DEPENDS, RECOMMENDS, SUGGESTS, CONFLICTS, BREAKS
  }
}
