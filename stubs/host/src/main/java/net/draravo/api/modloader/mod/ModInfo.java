// Stand-in for the host's view of a loaded mod.
package net.draravo.api.modloader.mod;

import java.util.Collection;

import net.draravo.api.models.version.Version;

public interface ModInfo {

  String getId();

  String getLoaderId();

  Version version();

  String getDisplayName();

  String getDescription();

  Collection<String> getAuthors();

  Collection<String> getContributors();

  Collection<ModDependency> getDependencies();
}
