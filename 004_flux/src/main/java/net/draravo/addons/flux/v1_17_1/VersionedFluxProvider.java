/*
 * Version-bound FluxProvider that creates one LightningUpdateQueue and one
 * VersionedFluxClientWorld when constructed and returns those same instances from its accessors.
 * On resource reload and around screen rendering it passes the object returned by dvp.C().aE() to
 * GameRenderBuffers.self, and does nothing when that yields null.
 */
package net.draravo.addons.flux.v1_17_1;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_17_1.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

import unnamed.dvp;
import unnamed.eni;
import unnamed.eno;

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

  @Override
  public void onResourcesReload() {
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(dvp.C().aE());
    if (trackingBuffers == null) {
      return;
    }

    trackingBuffers.updateBufferSource();
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
    eno renderBuffers = dvp.C().aE();
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(renderBuffers);
    // Rendering is also left alone when the buffers report that tracking buffers are not in use.
    if (trackingBuffers == null || !trackingBuffers.useTrackingBuffers()) {
      return;
    }

    eni.a bufferSource = renderBuffers.b();
    // The PRE phase only refreshes with true; any other phase first calls b() on the buffer source
    // and only then refreshes with false.
    if (phase == Phase.PRE) {
      trackingBuffers.refreshRenderBuffers(true);
    } else {
      bufferSource.b();
      trackingBuffers.refreshRenderBuffers(false);
    }
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
