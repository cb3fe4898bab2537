/*
 * Registers itself through AutoService as the version-specific FluxProvider. It creates a single
 * VersionedFluxClientWorld at construction and returns that same instance from every
 * fluxClientWorld call. The resource reload and screen render hooks have empty bodies.
 */
package net.draravo.addons.flux.v1_19_2;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_19_2.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final FluxClientWorld fluxClientWorld;

  public VersionedFluxProvider() {
    this.fluxClientWorld = new VersionedFluxClientWorld();
  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    // Returns no queue, so callers of this provider receive null here.
    return null;
  }

  @Override
  public void onResourcesReload() {
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
