/*
 * Registers as the version-specific FluxProvider through AutoService and hands out one
 * FluxClientWorld, created with the provider and returned on every call. The resource reload and
 * screen render hooks do nothing here.
 */
package net.draravo.addons.flux.v1_8_9;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_8_9.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final FluxClientWorld fluxClientWorld = new VersionedFluxClientWorld();

  public VersionedFluxProvider() {
  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    // Callers get null here, so anything reading the queue must handle its absence.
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
