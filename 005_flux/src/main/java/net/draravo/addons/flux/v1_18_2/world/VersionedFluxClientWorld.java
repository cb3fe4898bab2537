/*
 * Extends FluxClientWorld with an empty body, inheriting everything unchanged.
 */
package net.draravo.addons.flux.v1_18_2.world;

import net.draravo.addons.flux.core.world.FluxClientWorld;

public class VersionedFluxClientWorld extends FluxClientWorld {
}
