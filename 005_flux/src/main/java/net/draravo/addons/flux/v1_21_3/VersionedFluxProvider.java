/*
 * Acts as this version's FluxProvider, registered as version-specific through @AutoService. It
 * keeps one VersionedFluxClientWorld, created with the provider, and returns that same object from
 * fluxClientWorld. No lightning update queue is offered, since null comes back, and the
 * resource-reload and screen-render callbacks are empty.
 */
package net.draravo.addons.flux.v1_21_3;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_21_3.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  /**
   * Final, so every caller of fluxClientWorld shares this one world.
   */
  private final FluxClientWorld fluxClientWorld = new VersionedFluxClientWorld();

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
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
