// Stand-in for the host's add-on configuration root.
package net.draravo.api.addon;

import net.draravo.api.configuration.loader.Config;

public abstract class AddonConfig extends Config {
}
