/*
 * Supplies the flux hooks for this game version and is registered as a version-specific
 * FluxProvider service. It keeps one client world for its whole life and reports no lighting
 * update queue. On resource reload and around screen rendering, it looks up the GameRenderBuffers
 * attached to the render buffer cache that eqv.O().aO() returns. Screen rendering must see a PRE
 * phase before the matching later phase, so tracking buffers are linked first and then flushed and
 * unlinked.
 */
package net.draravo.addons.flux.v1_20_2;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_20_2.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

import unnamed.eqv;
import unnamed.foe;
import unnamed.fok;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final FluxClientWorld fluxClientWorld = new VersionedFluxClientWorld();

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    // Callers receive null here, so any use of the queue has to check for it.
    return null;
  }

  @Override
  public void onResourcesReload() {
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(eqv.O().aO());
    if (trackingBuffers == null) {
      return;
    }

    trackingBuffers.updateBufferSource();
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float partialTicks) {
    fok renderTypeBufferCache = eqv.O().aO();
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(renderTypeBufferCache);
    // The work is skipped when the cache has no GameRenderBuffers attached or when tracking is
    // switched off.
    if (trackingBuffers == null || !trackingBuffers.useTrackingBuffers()) {
      return;
    }

    // Before the screen renders, link fresh tracking buffers; afterwards flush the
    // buffer source and unlink them again
    foe.a bufferSource = renderTypeBufferCache.b();
    if (phase == Phase.PRE) {
      trackingBuffers.refreshRenderBuffers(true);
    } else {
      // Flushing before unlinking draws whatever the screen wrote into the tracking buffers while
      // they were still linked.
      bufferSource.b();
      trackingBuffers.refreshRenderBuffers(false);
    }
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
