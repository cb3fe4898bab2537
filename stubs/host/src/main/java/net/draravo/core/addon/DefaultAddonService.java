// Stand-in for the host's add-on service: the add-ons that the start loaded, by namespace.
package net.draravo.core.addon;

import java.util.Optional;

import net.draravo.core.start.HostStart;
import net.draravo.core.start.LoadedAddon;

public final class DefaultAddonService {

  private static final DefaultAddonService INSTANCE = new DefaultAddonService();

  public static DefaultAddonService getInstance() {
    return INSTANCE;
  }

  public Optional<LoadedAddon> getAddon(String namespace) {
    return Optional.ofNullable(HostStart.addon(namespace));
  }
}
