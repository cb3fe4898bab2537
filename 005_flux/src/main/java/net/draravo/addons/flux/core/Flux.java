/*
 * Entry point of the addon: the constructor publishes the instance, and enable() loads the first
 * FluxProvider from the service loader, fails if none exists, then registers the settings category
 * and the debugger overlay. Resource reloads, post-phase game ticks and screen renders are
 * forwarded to that provider, and each handler returns early while no provider is set. In the
 * addon development environment, Ctrl with a number key toggles the enhanced renderer, the master
 * switch or the debugger overlay. The static instance has to be set before any FluxProvider is
 * built, because the provider's constructor reads Flux.get().
 */
package net.draravo.addons.flux.core;

import java.util.Optional;

import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.gui.screen.key.Key;
import net.draravo.api.client.gui.screen.key.KeyHandler;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.event.client.input.KeyEvent;
import net.draravo.api.event.client.render.ScreenRenderEvent;
import net.draravo.api.event.client.resources.pack.ResourceReloadEvent;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.service.CustomServiceLoader;
import net.draravo.core.loader.DefaultLabyModLoader;

@AddonMain
public class Flux extends LabyAddon<FluxConfiguration> {

  public static final String NAMESPACE = "flux";

  /**
   * Set by the constructor, so get() returns null until the addon has been constructed.
   */
  private static Flux instance;

  /**
   * Stays null until enable() finds a provider, which is why every event handler checks it.
   */
  private static FluxProvider provider;

  public Flux() {
    instance = this;
  }

  public static Flux get() {
    return instance;
  }

  @Override
  protected void enable() {
    // Load provider
    CustomServiceLoader<FluxProvider> providers = CustomServiceLoader.load(
        FluxProvider.class, this.getClass().getClassLoader(),
        CustomServiceLoader.ServiceType.ADVANCED);

    // Only the first provider returned by the loader is used; any others are ignored because of
    // the break.
    for (FluxProvider provider : providers) {
      Flux.provider = provider;
      break;
    }

    // The loop variable is out of scope here, so this checks the static field and fails loudly
    // when no provider was found.
    if (provider == null) {
      throw new IllegalStateException("No provider could be found for the current version: "
          + PlatformEnvironment.getRunningVersion());
    }

    this.registerSettingCategory();

    Laby.labyAPI().screenOverlayHandler().registerOverlay(new DebuggerScreen());
  }

  /**
   * Does nothing if no DebuggerScreen overlay is registered; enable() registers one.
   */
  private void openOrCloseDebugger() {
    Optional<DebuggerScreen> screenOverlay =
        Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class);

    if (screenOverlay.isPresent()) {
      DebuggerScreen debuggerScreen = screenOverlay.get();

      debuggerScreen.setActive(!debuggerScreen.isActive());
    }
  }

  @Override
  protected Class<? extends FluxConfiguration> configurationClass() {
    return FluxConfiguration.class;
  }

  public static FluxProvider provider() {
    return provider;
  }

  @Subscribe
  public void onResourceReload(ResourceReloadEvent event) {
    FluxProvider provider = provider();
    if (provider == null) {
      return;
    }
    provider.onResourcesReload();
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    FluxProvider provider = provider();
    // Queued light updates of forgotten chunks run a share at a time, once per tick.
    if (event.phase() != Phase.POST || provider == null) {
      return;
    }
    // The provider may return no queue, in which case nothing is polled this tick.
    LightningUpdateQueue lightningUpdateQueue = provider.lightningUpdateQueue();
    if (lightningUpdateQueue != null) {
      lightningUpdateQueue.pollLightUpdates();
    }
  }

  @Subscribe
  public void onScreenRender(ScreenRenderEvent event) {
    FluxProvider provider = provider();
    if (provider == null) {
      return;
    }
    provider.onScreenRender(event.stack(), event.phase(), event.getTickDelta());
  }

  @Subscribe
  public void onKey(KeyEvent event) {
    // Any key state other than PRESS is ignored, so each shortcut acts once per press.
    if (event.state() != KeyEvent.State.PRESS) {
      return;
    }

    // These shortcuts exist only in the addon development environment.
    if (!DefaultLabyModLoader.getInstance().isAddonDevelopmentEnvironment()) {
      return;
    }

    boolean controlDown = KeyHandler.isControlDown();
    if (!controlDown) {
      return;
    }

    // Flipping this property, like the master switch below, fires the change listeners set up in
    // FluxProvider, which call onResourcesReload.
    if (event.key() == Key.NUM3) {
      ConfigProperty<Boolean> enhancedRenderer = this.configuration().enhancedRenderer();
      enhancedRenderer.set(!enhancedRenderer.get());
    }

    if (event.key() == Key.NUM2) {
      ConfigProperty<Boolean> fluxEnabled = this.configuration().enabled();
      fluxEnabled.set(!fluxEnabled.get());
    }

    if (event.key() == Key.NUM1) {
      this.openOrCloseDebugger();
    }
  }
}
