package net.draravo.addons.flux.v1_12_2.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

/**
 * Empty subclass of FluxClientWorld that adds no members and inherits all its behavior.
 */
public class VersionedFluxClientWorld extends FluxClientWorld {

}
