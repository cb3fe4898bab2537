// Stand-in for the host client's API object: the services that the add-ons reach through it.
package net.draravo.api;

import java.util.UUID;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.command.CommandService;
import net.draravo.api.client.entity.player.interaction.InteractionMenuRegistry;
import net.draravo.api.client.entity.player.tag.TagRegistry;
import net.draravo.api.client.gfx.pipeline.GFXRenderPipeline;
import net.draravo.api.client.gui.hud.HudWidgetRegistry;
import net.draravo.api.client.gui.screen.activity.types.IngameOverlay;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlayHandler;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.configuration.settings.type.RootSettingRegistry;
import net.draravo.api.event.EventBus;
import net.draravo.api.labyconnect.LabyConnect;
import net.draravo.api.notification.NotificationController;
import net.draravo.core.start.HostStart;
import net.draravo.core.start.SettingsActivity;

public class LabyAPI {

  private final CommandService commandService = new CommandService();
  private final RootSettingRegistry coreSettingRegistry = new RootSettingRegistry();
  private final EventBus eventBus = new EventBus();
  private final GFXRenderPipeline gfxRenderPipeline = new GFXRenderPipeline();
  private final HudWidgetRegistry hudWidgetRegistry = new HudWidgetRegistry();
  private final Minecraft minecraft = new Minecraft();
  private final RenderPipeline renderPipeline = new RenderPipeline();
  private final ScreenOverlayHandler screenOverlayHandler = new ScreenOverlayHandler();
  /**
   * In this stub the name and the id start as fixed values, whereas the host's API gives the name
   * and id of the logged-in session.
   */
  private String name = "Player";
  private UUID uniqueId = UUID.nameUUIDFromBytes("Player".getBytes());
  private final IngameOverlay ingameOverlay = new IngameOverlay();
  private final InteractionMenuRegistry interactionMenuRegistry = new InteractionMenuRegistry();
  private final LabyConnect labyConnect = new LabyConnect();
  private final TagRegistry tagRegistry = new TagRegistry();

  public CommandService commandService() {
    return this.commandService;
  }

  public RootSettingRegistry coreSettingRegistry() {
    return this.coreSettingRegistry;
  }

  public EventBus eventBus() {
    return this.eventBus;
  }

  /** The host account's name. */
  public String getName() {
    return this.name;
  }

  /** The host account's id. */
  public UUID getUniqueId() {
    return this.uniqueId;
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

  public IngameOverlay ingameOverlay() {
    return this.ingameOverlay;
  }

  public InteractionMenuRegistry interactionMenuRegistry() {
    return this.interactionMenuRegistry;
  }

  public LabyConnect labyConnect() {
    return this.labyConnect;
  }

  public Minecraft minecraft() {
    return this.minecraft;
  }

  /** The same controller as Laby.references().notificationController(). */
  public NotificationController notificationController() {
    return Laby.references().notificationController();
  }

  public RenderPipeline renderPipeline() {
    return this.renderPipeline;
  }

  public ScreenOverlayHandler screenOverlayHandler() {
    return this.screenOverlayHandler;
  }

  public void setAccount(String name, UUID uniqueId) {
    this.name = name;
    this.uniqueId = uniqueId;
  }

  /** Opens the settings screen of the setting's category. */
  public void showSetting(Setting setting) {
    this.minecraft.minecraftWindow().displayScreen(new SettingsActivity(setting));
  }

  public TagRegistry tagRegistry() {
    return this.tagRegistry;
  }
}
