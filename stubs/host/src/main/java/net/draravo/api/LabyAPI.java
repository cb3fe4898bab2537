// Stand-in for the host client's API object: the services that the add-ons reach through it.
package net.draravo.api;

import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.command.CommandService;
import net.draravo.api.client.gfx.pipeline.GFXRenderPipeline;
import net.draravo.api.client.gui.hud.HudWidgetRegistry;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlayHandler;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.type.RootSettingRegistry;
import net.draravo.api.event.EventBus;
import net.draravo.core.start.HostStart;

public class LabyAPI {

  private final CommandService commandService = new CommandService();
  private final RootSettingRegistry coreSettingRegistry = new RootSettingRegistry();
  private Setting shownSetting;
  private final EventBus eventBus = new EventBus();
  private final GFXRenderPipeline gfxRenderPipeline = new GFXRenderPipeline();
  private final HudWidgetRegistry hudWidgetRegistry = new HudWidgetRegistry();
  private final Minecraft minecraft = new Minecraft();
  private final RenderPipeline renderPipeline = new RenderPipeline();
  private final ScreenOverlayHandler screenOverlayHandler = new ScreenOverlayHandler();

  public CommandService commandService() {
    return this.commandService;
  }

  public RootSettingRegistry coreSettingRegistry() {
    return this.coreSettingRegistry;
  }

  public EventBus eventBus() {
    return this.eventBus;
  }

  public GFXRenderPipeline gfxRenderPipeline() {
    return this.gfxRenderPipeline;
  }

  /** The namespace of the add-on whose classes include the given class. */
  public String getNamespace(Class<?> type) {
    return HostStart.namespaceOf(type);
  }

  public String getNamespace(Object object) {
    return this.getNamespace(object.getClass());
  }

  public HudWidgetRegistry hudWidgetRegistry() {
    return this.hudWidgetRegistry;
  }

  public Minecraft minecraft() {
    return this.minecraft;
  }

  public RenderPipeline renderPipeline() {
    return this.renderPipeline;
  }

  public ScreenOverlayHandler screenOverlayHandler() {
    return this.screenOverlayHandler;
  }

  /** Opening the settings screen at a setting: recorded, nothing is shown. */
  public void showSetting(Setting setting) {
    this.shownSetting = setting;
  }
}
