// Stand-in for the host's mod loader (e.g. a fabric loader running beside the host).
package net.draravo.api.modloader;

import java.nio.file.Path;
import java.util.Collection;

import net.draravo.api.models.version.Version;
import net.draravo.api.modloader.mod.ModInfo;

public interface ModLoader {

  Collection<Path> getConfigDirectoryPaths();

  String getExpectedMappingNamespace();

  String getId();

  Collection<Path> getModDirectoryPaths();

  ModInfo getModInfo(String modId);

  Collection<ModInfo> getModInfos();

  boolean isModLoaded(String modId);

  Version version();
}
