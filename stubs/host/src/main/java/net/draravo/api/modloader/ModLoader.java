// Stand-in for the host's mod loader (e.g. a fabric loader running beside the host).
package net.draravo.api.modloader;

public interface ModLoader {

  String getId();

  boolean isModLoaded(String modId);
}
