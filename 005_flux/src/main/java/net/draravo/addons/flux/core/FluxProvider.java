/*
 * Abstract backend that a version-specific implementation extends; Flux loads one through the
 * service loader and forwards reloads, screen renders and per-tick light polling to it. The
 * constructor reads the addon configuration, so Flux must already be constructed and configured
 * when a provider is instantiated.
 */
package net.draravo.addons.flux.core;

import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;

public abstract class FluxProvider {

  public FluxProvider() {
    FluxConfiguration configuration = Flux.get().configuration();

    // Any change to the master switch or the enhanced-renderer switch makes the provider reload
    // its resources.
    configuration.enabled().addChangeListener((property, oldValue, newValue) -> {
      this.onResourcesReload();
    });

    configuration.enhancedRenderer().addChangeListener((property, oldValue, newValue) -> {
      this.onResourcesReload();
    });
  }

  public abstract LightningUpdateQueue lightningUpdateQueue();

  public abstract FluxClientWorld fluxClientWorld();

  public abstract void onResourcesReload();

  public abstract void onScreenRender(Stack stack, Phase phase, float tickDelta);

}
