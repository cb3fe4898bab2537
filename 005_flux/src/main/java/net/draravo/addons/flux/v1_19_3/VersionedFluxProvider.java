/*
 * Supplies the flux core with this version's client world wrapper and is declared through
 * AutoService as a version-specific FluxProvider. The lightning queue, resource reload and screen
 * render hooks do no work here.
 */
package net.draravo.addons.flux.v1_19_3;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_19_3.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  /**
   * Created once with the provider and returned by every fluxClientWorld call, so all callers
   * share one instance.
   */
  private final FluxClientWorld fluxClientWorld = new VersionedFluxClientWorld();

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    return null;
  }

  @Override
  public void onResourcesReload() {
    // Nothing
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
