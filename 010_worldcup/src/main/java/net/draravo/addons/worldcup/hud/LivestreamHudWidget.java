/*
 * Draws the live video stream into a fixed 200 by 112.5 HUD box, which is a 16:9 ratio (200 × 9 /
 * 16 = 112.5). On each render pass it asks the stream service for the current texture. It
 * refreshes the service's timeout and audio-source UI, then draws either the live frame or, in the
 * HUD editor only, an offline placeholder. In game the widget is shown only while the addon state
 * is LIVE and a texture exists.
 */
package net.draravo.addons.worldcup.hud;

import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.WorldCupTextures;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.VideoStreamTexture;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.hudwidget.HudWidgetConfig;
import net.draravo.api.client.gui.hud.hudwidget.SimpleHudWidget;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;

@SpriteSlot
public class LivestreamHudWidget extends SimpleHudWidget<LivestreamHudWidget.LivestreamHudWidgetConfig> {

  private final StreamService streamService;

  public LivestreamHudWidget(StreamService streamService) {
    super("worldcupLivestream", LivestreamHudWidgetConfig.class);
    this.streamService = streamService;
    bindCategory(WorldCup.HUD_CATEGORY);
  }

  @Override
  public void render(
      Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    // The size is set before any early return, so the editor always has a box to lay out even when
    // there is no stack or no texture yet.
    size.set(200F, 112.5F);

    if (stack == null) {
      return;
    }

    VideoStreamTexture texture = this.streamService.texture();
    if (texture == null) {
      return;
    }

    // Both service calls run only while a texture exists, and they run in the editor and in game
    // alike.
    this.streamService.timeout().require();
    this.streamService.updateAudioSourceUI();

    float width = size.getActualWidth();
    float height = size.getActualHeight();
    // A live frame needs both the LIVE state and the video stream enabled in the service. Outside
    // the editor nothing is drawn otherwise, which leaves the box empty.
    if (StateWatcher.instance().state() == AddonState.LIVE && this.streamService.isVideoStreamEnabled()) {
      this.render(stack, texture.location(), width, height);
    } else if (isEditorContext) {
      this.render(stack, WorldCupTextures.STREAM_OFFLINE_TEXTURE, width, height);
    }
  }

  /**
   * Uploads one batched quad covering 0,0 to width×height with the given texture, so the image
   * fills the whole widget box.
   */
  private void render(
      Stack stack,
      ResourceLocation location,
      float width,
      float height
  ) {
    Laby.references().renderPipeline().resourceRenderer()
        .beginBatch(stack, location)
        .pos(0, 0, width, height)
        .sprite(0, 0, 256)
        .build()
        .upload();
  }

  @Override
  public boolean isVisibleInGame() {
    // Matches the render condition only in part: the video-enabled flag is not checked here, so
    // the widget can be visible but draw nothing.
    return StateWatcher.instance().state() == AddonState.LIVE && streamService.texture() != null;
  }

  public static class LivestreamHudWidgetConfig extends HudWidgetConfig {
  }
}
