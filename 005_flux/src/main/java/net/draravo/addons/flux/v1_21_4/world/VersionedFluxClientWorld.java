/*
 * Version-specific FluxClientWorld that adds nothing and inherits all of its behaviour.
 */
package net.draravo.addons.flux.v1_21_4.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

public class VersionedFluxClientWorld extends FluxClientWorld {

}
