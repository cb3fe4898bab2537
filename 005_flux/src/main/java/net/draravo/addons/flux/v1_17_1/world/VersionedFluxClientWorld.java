/*
 * Places FluxClientWorld under this package without adding or overriding any behavior.
 */
package net.draravo.addons.flux.v1_17_1.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

public class VersionedFluxClientWorld extends FluxClientWorld {

}
