/*
 * Shows an overlay that switches the Debugger on while open and draws it each render. It also acts
 * as a frame context that pushes four status lines at the end of every frame. Opening sets
 * Debugger.enabled and closing clears it, so the static Debugger state follows the overlay's
 * lifetime. Frame-context registration is guarded by a static flag, so one instance is registered.
 */
package net.draravo.addons.flux.core.debugger;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.pipeline.context.FrameContext;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlay;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.core.main.profiler.RenderProfiler;

import org.jetbrains.annotations.Nullable;

@AutoActivity
public class DebuggerScreen extends ScreenOverlay implements FrameContext {
  /**
   * Shared by every instance, so it stays true after the first construction for as long as this
   * class is loaded.
   */
  private static boolean frameContextRegistered;
  private final FluxConfiguration configuration;

  public DebuggerScreen() {
    super(0);

    // Only the first instance registers itself here; those built by renew() do not.
    if (!frameContextRegistered) {
      this.labyAPI.gfxRenderPipeline().frameContextRegistry().register(this);
      frameContextRegistered = true;
    }
    // Read after registration, but only endFrame uses it.
    this.configuration = Flux.get().configuration();
  }

  @Override
  public void onOpenScreen() {
    super.onOpenScreen();
    // Set after super.onOpenScreen(), so the base overlay has finished opening before the Debugger
    // starts collecting.
    Debugger.enabled = true;
  }

  @Override
  public void onCloseScreen() {
    super.onCloseScreen();
    Debugger.enabled = false;
  }

  @Override
  public void render(Stack stack, MutableMouse mouse, float partialTicks) {
    super.render(stack, mouse, partialTicks);
    // Drawn after super.render, so the Debugger output sits on top of whatever the base overlay
    // drew.
    Debugger.render(stack);
  }

  @Nullable
  @Override
  public <T extends LabyScreen> T renew() {
    // A fresh instance is created on each renew, which takes the configuration again from
    // Flux.get() in its constructor.
    return (T) new DebuggerScreen().generic();
  }

  @Override
  public void beginFrame() {}

  @Override
  public void endFrame() {
    // These four entries are added every frame whether or not the overlay is open. Each is a
    // supplier, so the FPS, flag states and render-call count are read only when the supplier is
    // invoked. The § codes are Minecraft formatting codes: §a green, §c red, §r reset.
    Debugger.addEntry(() -> "FPS: " + Laby.labyAPI().minecraft().getFPS());
    Debugger.addEntry(() -> "Flux: " + (this.configuration.enabled().get() ? "§aEnabled§r" : "§cDisabled§r"));
    Debugger.addEntry(() -> "Renderer: " + (this.configuration.isEnhancedRenderer() ? "§aEnhanced" : "§cVanilla"));
    Debugger.addEntry(() -> "Render Calls: " + RenderProfiler.getRenderCalls());
  }
}
