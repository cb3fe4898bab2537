/*
 * Supplies the version-specific parts of FluxProvider: one LightningUpdateQueue and one
 * VersionedFluxClientWorld, each created once with the provider and returned by its getter. It
 * also has two hooks that act on the GameRenderBuffers attached to the object from dyr.D().aD().
 * After a resource reload, that object's buffer source is rebuilt. Around screen rendering, the
 * tracking buffers are refreshed in the PRE phase; in every other phase, b() is first called on
 * that object's b() source and the buffers are then refreshed again.
 */
package net.draravo.addons.flux.v1_18_2;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.buffer.GameRenderBuffers;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.addons.flux.v1_18_2.world.VersionedFluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

import unnamed.dyr;
import unnamed.eqs;
import unnamed.eqy;

@AutoService(value = FluxProvider.class, versionSpecific = true)
public class VersionedFluxProvider extends FluxProvider {

  private final LightningUpdateQueue lightningUpdateQueue = new LightningUpdateQueue();
  private final FluxClientWorld fluxClientWorld = new VersionedFluxClientWorld();

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    return this.lightningUpdateQueue;
  }

  @Override
  public void onResourcesReload() {
    GameRenderBuffers self = GameRenderBuffers.self(dyr.D().aD());
    // A null result leaves nothing to rebuild, so the reload is ignored instead of dereferencing
    // it.
    if (self == null) {
      return;
    }

    self.updateBufferSource();
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
    eqy renderBuffers = dyr.D().aD();
    GameRenderBuffers trackingBuffers = GameRenderBuffers.self(
        renderBuffers);
    // Both phases are skipped unless tracking buffers exist and useTrackingBuffers() is true, so
    // the source is left untouched in the default setup.
    if (trackingBuffers == null || !trackingBuffers.useTrackingBuffers()) {
      return;
    }

    eqs.a bufferSource = renderBuffers.b();
    if (phase == Phase.PRE) {
      trackingBuffers.refreshRenderBuffers(true);
    } else {
      // The source's b() runs before refreshRenderBuffers(false), so whatever was queued since the
      // PRE phase is handled while the tracking state set there still holds.
      bufferSource.b();
      trackingBuffers.refreshRenderBuffers(false);
    }
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.fluxClientWorld;
  }
}
