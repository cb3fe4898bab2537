// Stand-in for the host's game version entry.
package net.draravo.api.loader;

import net.draravo.api.models.version.Version;

public interface MinecraftVersion {

  Version version();
}
