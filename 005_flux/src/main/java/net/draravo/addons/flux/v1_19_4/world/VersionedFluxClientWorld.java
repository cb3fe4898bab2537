/*
 * Takes the culling test of FluxClientWorld unchanged and adds nothing.
 */
package net.draravo.addons.flux.v1_19_4.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

public class VersionedFluxClientWorld extends FluxClientWorld {


}
