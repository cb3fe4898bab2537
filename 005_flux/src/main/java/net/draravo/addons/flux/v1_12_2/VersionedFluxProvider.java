/*
 * Version-specific FluxProvider registered through AutoService; it builds one
 * VersionedFluxClientWorld at construction and returns that same instance on every fluxClientWorld
 * call.
 */
package net.draravo.addons.flux.v1_12_2;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_12_2.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final FluxClientWorld fluxClientWorld;

  public VersionedFluxProvider() {
    this.fluxClientWorld = new VersionedFluxClientWorld();
  }

  /**
   * This hook and onScreenRender do nothing for this version.
   */
  @Override
  public void onResourcesReload() {

  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    // No lightning update queue exists here, so callers get null and must handle it.
    return null;
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {

  }
}
