package net.draravo.addons.flux.test.v1_19_4;

import net.draravo.addons.flux.core.FluxProvider;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.service.annotation.AutoService;

/** The 1.19.4 provider of the add-on tests (the version modules hold the real ones). */
@AutoService(value = FluxProvider.class, versionSpecific = true)
public class TestFluxProvider extends FluxProvider {

  public final LightningUpdateQueue queue = new LightningUpdateQueue();
  public final FluxClientWorld world = new FluxClientWorld();
  public int reloads;

  @Override
  public LightningUpdateQueue lightningUpdateQueue() {
    return this.queue;
  }

  @Override
  public FluxClientWorld fluxClientWorld() {
    return this.world;
  }

  @Override
  public void onResourcesReload() {
    this.reloads++;
  }

  @Override
  public void onScreenRender(Stack stack, Phase phase, float tickDelta) {
  }
}
