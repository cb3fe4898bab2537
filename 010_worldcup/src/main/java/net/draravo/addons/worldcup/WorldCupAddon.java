/*
 * Bootstraps the addon. The constructor records one static instance and builds the settings, and
 * enable() connects everything to the client in a fixed order. That order is event listeners, then
 * HUD widgets, then sign-object canvases, then settings listeners and the settings category, then
 * stream service initialization, then the test command. Services come from the generated reference
 * storage through references(). The configuration's enabled toggle is tied to the stream service,
 * so switching the addon off closes the stream.
 */
package net.draravo.addons.worldcup;

import net.draravo.addons.worldcup.command.WorldCupTestCommand;
import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.hud.LivestreamHudWidget;
import net.draravo.addons.worldcup.hud.RunningMatchHudWidget;
import net.draravo.addons.worldcup.settings.WorldCupConfig;
import net.draravo.addons.worldcup.settings.WorldCupSettings;
import net.draravo.addons.worldcup.stream.service.StreamMatchListener;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.world.canvas.template.CanvasTemplate;
import net.draravo.api.client.world.canvas.template.MinMax;
import net.draravo.api.client.world.signobject.template.SignObjectTemplate;
import net.draravo.api.models.addon.annotation.AddonMain;
import net.draravo.api.util.math.vector.FloatVector3;

@AddonMain
public class WorldCupAddon extends LabyAddon<WorldCupConfig> implements WorldCup {

  /**
   * Set by the constructor and read through instance(); it stays null until the addon has been
   * constructed.
   */
  private static WorldCupAddon instance;

  private final WorldCupSettings settings;

  public WorldCupAddon() {
    // A second construction throws, so instance() refers to the first addon object created.
    if (instance != null) {
      throw new IllegalStateException("WorldCupAddon has already been initialized");
    }
    instance = this;

    this.settings = new WorldCupSettings(this);
  }

  @Override
  protected void enable() {
    this.registerWorldCupListeners();
    this.registerWorldCupHudWidgets();
    this.registerCanvas();

    this.settings.initListeners();
    this.registerSettingCategory();

    StreamService streamService = this.references().streamService();
    streamService.initialize();

    this.registerCommand(new WorldCupTestCommand(this.references().flagEffectService()));

    WorldCupConfig configuration = this.configuration();
    // The useSystemVLC option is shown only while the stream service reports that it is not
    // initialized.
    configuration.useSystemVLC().visibilitySupplier(() -> !streamService.isInitialized());
    // Switching enabled on re-applies the running match to the stream service; switching it off
    // closes the stream.
    configuration.enabled().addChangeListener(() -> {
      if (configuration.enabled().get()) {
        streamService.applyRunningMatch();
      } else {
        streamService.closeStream();
      }
    });
  }

  private void registerWorldCupHudWidgets() {
    this.labyAPI().hudWidgetRegistry().categoryRegistry().register(HUD_CATEGORY);
    this.labyAPI().hudWidgetRegistry().register(new RunningMatchHudWidget(this.references().competitionService()));
    this.labyAPI().hudWidgetRegistry().register(new LivestreamHudWidget(this.references().streamService()));
  }

  private void registerWorldCupListeners() {
    this.registerListener(this.settings);
    this.registerListener(new StreamMatchListener(this));
    this.registerListener(this.references().competitionService());
    this.registerListener(this.references().networkReconnectListener());
    this.registerListener(this.references().flagEffectService());
    this.registerListener(this.references().voteListener());
  }

  private void registerCanvas() {
    // Stream canvas: the 56.25 height bound is the 100 width bound times 9/16, which matches the
    // 16:9 ratio.
    Laby.references().signObjectRegistry()
        .registerCanvas(
            CanvasTemplate.builder(STREAM_IDENTIFIER)
                .ratio16x9()
                .restrictWidth(MinMax.range(0, 100))
                .restrictHeight(MinMax.range(0, 56.25F))
                .build(),
            canvas -> canvas.setRenderer(this.references().streamCanvasRenderer()));
    // Matches canvas with ratio 4:8, so the width bound of 20 pairs with the height bound of 40
    // (20 × 8 / 4).
    Laby.references().signObjectRegistry()
        .registerCanvas(
            CanvasTemplate.builder(MATCHES_IDENTIFIER)
                .ratio(4, 8)
                .restrictWidth(MinMax.range(0, 20))
                .restrictHeight(MinMax.range(0, 40))
                .build(),
            canvas -> canvas.setRenderer(this.references().matchCanvasRenderer()));

    // Voting canvas is capped at 5 in both directions and rendered with an offset of 5 on the
    // second axis and -0.5 on the third.
    Laby.references().signObjectRegistry()
        .registerCanvas(
            CanvasTemplate.builder(VOTING_IDENTIFIER)
                .ratio(49, 32)
                .restrictWidth(MinMax.range(0, 5))
                .restrictHeight(MinMax.range(0, 5))
                .renderOffset(new FloatVector3(0, 5, -0.5F))
                .build(),
            canvas -> canvas.setRenderer(this.references().votingCanvasRenderer()));

    // The effect object is registered as a dummy with an empty callback, so no renderer is
    // attached to it.
    Laby.references().signObjectRegistry().registerDummy(SignObjectTemplate.create(EFFECT_IDENTIFIER), object -> {
    });
  }

  public WorldCupSettings settings() {
    return this.settings;
  }

  /**
   * Casts the accessor to the concrete DefaultReferenceStorage, which exposes the services used
   * across the addon.
   */
  public DefaultReferenceStorage references() {
    return (DefaultReferenceStorage) this.referenceStorageAccessor();
  }

  public static WorldCupAddon instance() {
    return instance;
  }

  @Override
  protected Class<WorldCupConfig> configurationClass() {
    return WorldCupConfig.class;
  }
}
