// Stand-in for the host's add-on entry point, run by the start before the add-ons are enabled.
package net.draravo.api.addon.entrypoint;

import net.draravo.api.models.version.Version;

public interface Entrypoint {

  void initialize(Version version);
}
