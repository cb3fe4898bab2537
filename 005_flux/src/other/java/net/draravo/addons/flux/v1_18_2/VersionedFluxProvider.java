/*
 * Registers a version-specific FluxProvider that creates one LightningUpdateQueue and one
 * VersionedFluxClientWorld at construction. It returns those same instances from every accessor
 * call.
 */
package net.draravo.addons.flux.v1_18_2;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_18_2.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final LightningUpdateQueue lightningUpdateQueue;
  private final FluxClientWorld fluxClientWorld;

  public VersionedFluxProvider() {
    this.lightningUpdateQueue = new LightningUpdateQueue();
    this.fluxClientWorld = new VersionedFluxClientWorld();
  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    return this.lightningUpdateQueue;
  }

  /**
   * The body is empty, so a resource reload leaves both held instances untouched.
   */
  @Override
  public void onResourcesReload() {

  }

  /**
   * Also empty, so screen rendering does nothing in this provider at any phase or tick delta.
   */
  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {

  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
