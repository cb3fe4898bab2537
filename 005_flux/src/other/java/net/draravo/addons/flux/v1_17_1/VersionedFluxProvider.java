/*
 * Version-specific FluxProvider registered through AutoService. It owns one LightningUpdateQueue
 * and one VersionedFluxClientWorld, both created in the constructor and returned unchanged by
 * their accessors. The resource reload and screen render hooks do nothing here.
 */
package net.draravo.addons.flux.v1_17_1;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_17_1.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final LightningUpdateQueue lightningUpdateQueue;
  private final FluxClientWorld fluxClientWorld;

  /**
   * Each provider instance builds its own queue and world, and the accessors return these same
   * objects for the instance's whole life.
   */
  public VersionedFluxProvider() {
    this.lightningUpdateQueue = new LightningUpdateQueue();
    this.fluxClientWorld = new VersionedFluxClientWorld();
  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    return this.lightningUpdateQueue;
  }

  /**
   * A resource reload triggers no work in this provider.
   */
  @Override
  public void onResourcesReload() {

  }

  /**
   * Screen rendering adds nothing here at any phase.
   */
  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {

  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }

}
