// Stand-in for the host's reference storage: the services reached through Laby.references().
package net.draravo.api;

import net.draravo.api.client.entity.player.badge.BadgeRegistry;
import net.draravo.api.client.gfx.pipeline.RenderEnvironmentContext;
import net.draravo.api.client.gui.overlay.OverlayRegistry;
import net.draravo.api.client.gui.screen.activity.ActivityController;
import net.draravo.api.client.gui.screen.widget.overlay.ScreenOverlayHandler;
import net.draravo.api.client.network.server.ServerController;
import net.draravo.api.client.render.RenderPipeline;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.resources.texture.GameImageProvider;
import net.draravo.api.client.resources.texture.concurrent.AsynchronousTextureUploader;
import net.draravo.api.client.world.signobject.SignObjectRegistry;
import net.draravo.api.client.gfx.shader.ShaderProgram;
import net.draravo.api.laby3d.Laby3D;
import net.draravo.api.labynet.LabyNetController;
import net.draravo.api.serverapi.LabyModProtocolService;
import net.draravo.api.user.GameUserService;
import net.draravo.api.notification.NotificationController;
import net.draravo.api.util.function.FunctionMemoizeStorage;

/**
 * Holds one instance of each service, each built with no arguments when the class loads, and
 * returns that same object on every call; only the render pipeline and the screen overlay handler
 * are instead looked up through the API on each call.
 */
public final class References {

  static final References INSTANCE = new References();

  private final AsynchronousTextureUploader asynchronousTextureUploader = new AsynchronousTextureUploader();
  private final ComponentRenderer componentRenderer = new ComponentRenderer();
  private final FunctionMemoizeStorage functionMemoizeStorage = new FunctionMemoizeStorage();
  private final GameImageProvider gameImageProvider = new GameImageProvider();
  private final GameUserService gameUserService = new GameUserService();
  private final Laby3D laby3D = new Laby3D();
  private final NotificationController notificationController = new NotificationController();
  private final OverlayRegistry overlayRegistry = new OverlayRegistry();
  private final RenderEnvironmentContext renderEnvironmentContext = new RenderEnvironmentContext();
  private final SignObjectRegistry signObjectRegistry = new SignObjectRegistry();
  private final ShaderProgram.Factory shaderProgramFactory = new ShaderProgram.Factory();
  private final ActivityController activityController = new ActivityController();
  private final BadgeRegistry badgeRegistry = new BadgeRegistry();
  private final LabyModProtocolService labyModProtocolService = new LabyModProtocolService();
  private final LabyNetController labyNetController = new LabyNetController();
  private final ServerController serverController = new ServerController();

  private References() {
  }

  public ActivityController activityController() {
    return this.activityController;
  }

  public AsynchronousTextureUploader asynchronousTextureUploader() {
    return this.asynchronousTextureUploader;
  }

  public BadgeRegistry badgeRegistry() {
    return this.badgeRegistry;
  }

  public ComponentRenderer componentRenderer() {
    return this.componentRenderer;
  }

  public FunctionMemoizeStorage functionMemoizeStorage() {
    return this.functionMemoizeStorage;
  }

  public GameImageProvider gameImageProvider() {
    return this.gameImageProvider;
  }

  public GameUserService gameUserService() {
    return this.gameUserService;
  }

  public Laby3D laby3D() {
    return this.laby3D;
  }

  public LabyModProtocolService labyModProtocolService() {
    return this.labyModProtocolService;
  }

  public LabyNetController labyNetController() {
    return this.labyNetController;
  }

  public NotificationController notificationController() {
    return this.notificationController;
  }

  public OverlayRegistry overlayRegistry() {
    return this.overlayRegistry;
  }

  public RenderEnvironmentContext renderEnvironmentContext() {
    return this.renderEnvironmentContext;
  }

  /** The same pipeline as Laby.labyAPI().renderPipeline(). */
  public RenderPipeline renderPipeline() {
    return Laby.labyAPI().renderPipeline();
  }

  /** The same handler as Laby.labyAPI().screenOverlayHandler(). */
  public ScreenOverlayHandler screenOverlayHandler() {
    return Laby.labyAPI().screenOverlayHandler();
  }

  public ServerController serverController() {
    return this.serverController;
  }

  public SignObjectRegistry signObjectRegistry() {
    return this.signObjectRegistry;
  }

  public ShaderProgram.Factory shaderProgramFactory() {
    return this.shaderProgramFactory;
  }
}
