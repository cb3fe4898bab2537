/*
 * Runs a debug overlay that feeds and draws the Debugger's text entries. The constructor registers
 * it as a frame context, so endFrame queues four status lines every frame. Opening the overlay
 * turns the Debugger on so those entries are kept, and closing it turns it off so they are
 * dropped. Each render draws the collected entries and then clears them.
 */
package net.draravo.addons.flux.core.debugger;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.pipeline.context.FrameContext;
import net.draravo.api.client.gui.screen.ScreenContext;
import net.draravo.api.client.gui.screen.activity.AutoActivity;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlay;
import net.draravo.core.main.profiler.RenderProfiler;

@AutoActivity
public class DebuggerScreen extends ScreenOverlay implements FrameContext {

  private final FluxConfiguration configuration;

  public DebuggerScreen() {
    super(0);
    // Registered once at construction, so endFrame runs even while the overlay is closed, when the
    // Debugger ignores the entries.
    this.labyAPI.gfxRenderPipeline().frameContextRegistry().register(this);
    this.configuration = Flux.get().configuration();
  }

  @Override
  public void onOpenScreen() {
    super.onOpenScreen();

    Debugger.enabled = true;
  }

  @Override
  public void onCloseScreen() {
    super.onCloseScreen();

    Debugger.enabled = false;
  }

  @Override
  public void render(ScreenContext context) {
    super.render(context);

    Debugger.render(context.stack());
  }

  @Override
  public void beginFrame() {

  }

  @Override
  public void endFrame() {
    Debugger.addEntry(() -> "FPS: " + Laby.labyAPI().minecraft().getFPS());
    Debugger.addEntry(() ->
        "Flux: " + (this.configuration.enabled().get() ? "§aEnabled§r" : "§cDisabled§r"));
    Debugger.addEntry(
        () -> "Renderer: " + (this.configuration.isEnhancedRenderer() ? "§aEnhanced" : "§cVanilla"));
    Debugger.addEntry(() -> "Render Calls: " + RenderProfiler.getRenderCalls());
  }
}
