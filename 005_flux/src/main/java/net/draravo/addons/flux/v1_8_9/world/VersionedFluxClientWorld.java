/*
 * Adds nothing to FluxClientWorld; it serves as this version's concrete subtype.
 */
package net.draravo.addons.flux.v1_8_9.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

public class VersionedFluxClientWorld extends FluxClientWorld {

}
