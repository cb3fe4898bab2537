/*
 * Supplies the version-specific FluxProvider, marked for AutoService. It builds one
 * VersionedFluxClientWorld in the constructor and returns that instance on every fluxClientWorld
 * call, and it reports no lightning queue. It also keeps the GameRenderBuffers attached to
 * evi.O().aO() in step with resource reloads and screen rendering.
 */
package net.draravo.addons.flux.v1_20_4;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_20_4.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

import unnamed.evi;
import unnamed.fth;
import unnamed.ftn;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final FluxClientWorld fluxClientWorld;

  public VersionedFluxProvider() {
    this.fluxClientWorld = new VersionedFluxClientWorld();
  }

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    // Returns null, so this version provides no lightning update queue.
    return null;
  }

  @Override
  public void onResourcesReload() {
    GameRenderBuffers self = GameRenderBuffers.self(evi.O().aO());
    // GameRenderBuffers.self can yield null, and then a reload has nothing to update.
    if (self == null) {
      return;
    }

    self.updateBufferSource();
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
    ftn renderBuffers = evi.O().aO();
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(renderBuffers);
    if (trackingBuffers == null || !trackingBuffers.useTrackingBuffers()) {
      // We don't need to track anything if we're not using the tracking buffers
      return;
    }

    fth.a bufferSource = renderBuffers.c();

    if (phase == Phase.PRE) {
      trackingBuffers.refreshRenderBuffers(true);
    } else {
      // Any phase other than PRE calls b() on the c() source first and then refreshes with false.
      // PRE only refreshes, with true.
      bufferSource.b();
      trackingBuffers.refreshRenderBuffers(false);
    }
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
