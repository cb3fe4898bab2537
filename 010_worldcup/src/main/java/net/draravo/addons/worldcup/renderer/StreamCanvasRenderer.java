/*
 * Renders a World Cup livestream screen onto a canvas, choosing the content from the side being
 * drawn, the livestream setting and the current addon state. The back face gets a grey gradient,
 * the disabled or offline case gets a texture, the live case gets the video texture, and the other
 * states get a status card or the offline texture with the match list laid over it. Every drawn
 * surface is framed by a shared outline routine that fades outward to black. A separate overlay
 * pass stacks team names and match status above or below the front face, following the canvas
 * "info" metadata.
 */
package net.draravo.addons.worldcup.renderer;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.WorldCupTextures;
import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeam;
import net.draravo.addons.worldcup.settings.WorldCupConfig;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.VideoStreamTexture;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.batch.RectangleRenderContext;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.font.FontIconRenderListeners;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.render.vertex.BufferBuilder;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasRenderer;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.math.vector.FloatVector3;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
@Referenceable
public class StreamCanvasRenderer implements CanvasRenderer {

  /**
   * Zero offset used when the canvas has no "off" metadata, so the screen sits exactly at the
   * canvas origin.
   */
  private static final FloatVector3 DEFAULT_OFFSET = new FloatVector3(0.0f, 0, 0);
  public static final float OUTLINE_THICKNESS = 1f;
  /**
   * Factor by which the status title is drawn larger than the subtitle and body text.
   */
  private static final float TITLE_SCALE = 2.0f;

  private final StreamService streamService;
  private final CompetitionService competitionService;
  private final MatchListRenderer matchListRenderer;

  public StreamCanvasRenderer(StreamService streamService,
      CompetitionService competitionService, MatchListRenderer matchListRenderer) {
    this.streamService = streamService;
    this.competitionService = competitionService;
    this.matchListRenderer = matchListRenderer;
  }

  /**
   * Read from the addon configuration on every call, so toggling the setting takes effect on the
   * next frame.
   */
  private boolean isStreamEnabled() {
    WorldCupConfig config = WorldCupAddon.instance().configuration();
    return config.livestream().get();
  }

  /**
   * Each return path pops the matrix pushed at the start, so the canvas offset never leaks into
   * later rendering.
   */
  @Override
  public void render2D(
      @NotNull Stack stack,
      @NotNull MutableMouse mouse,
      @NotNull Canvas canvas,
      @NotNull CanvasSide side,
      float tickDelta
  ) {
    stack.push();
    // Metadata "off" is multiplied by 16 before translating, with X and Z negated on the back
    // face; for example an offset of (0.5, 1, 0) gives (8, -16, 0) on the front and (-8, -16, 0)
    // on the back.
    FloatVector3 offset = canvas.meta().vector("off", DEFAULT_OFFSET);
    float modX = (side == CanvasSide.BACK ? -1f : 1f);

    stack.translate(
        offset.getX() * modX * 16,
        -offset.getY() * 16,
        offset.getZ() * modX * 16
    );

    // No stream rendered for the back
    if (side == CanvasSide.BACK) {
      this.renderBack(stack, canvas);
      stack.pop();
      return;
    }

    // With the livestream setting off, the offline texture is drawn and the stream service is not
    // touched at all.
    if (!this.isStreamEnabled()) {
      this.renderOffline(stack, canvas);
      stack.pop();
      return;
    }

    // Reached only on the front face with streaming enabled, ahead of the audio update and the
    // state checks.
    this.streamService.timeout().require();

    // Update audio source position
    BlockPosition pos = canvas.position().position();
    // Scales the audio source distance based on its size
    int audioSize = (int) Math.max(16, canvas.getWidth() / 15.882353f * 1.8);
    this.streamService.updateAudioSourcePosition(pos.getX(), pos.getY(), pos.getZ(), audioSize);

    AddonState state = StateWatcher.instance().state();

    // While opening the stream, the screen can show the match list
    if (state == AddonState.LOADING_STREAM
        && this.streamService.getCurrentChannel() != null
        && !this.streamService.isVideoStreamEnabled()) {
      this.renderOffline(stack, canvas);

      // The small z lift keeps the match list in front of the offline texture drawn just before
      // it.
      stack.translate(0, 0, 0.03f);
      this.matchListRenderer.render(stack, canvas.getWidth(), canvas.getHeight());

      stack.pop();
      return;
    }

    switch (state) {
      case LIVE -> {
        if (this.streamService.isVideoStreamEnabled()) {
          this.renderLivestream(stack, canvas);
        } else {
          this.renderOffline(stack, canvas);
        }
      }

      // Status cards take a title, an optional yellow subtitle and an optional grey text line;
      // passing null leaves that line out.
      case DOWNLOADING_VLC -> this.renderStatus(stack,
          canvas,
          Component.translatable("worldcup.stream.status.loadingStream.title"),
          Component.translatable("worldcup.stream.status.loadingStream.subTitle"),
          Component.translatable("worldcup.stream.status.loadingStream.downloading")
      );

      case SEARCHING_VLC -> this.renderStatus(stack,
          canvas,
          Component.translatable("worldcup.stream.status.loadingStream.title"),
          Component.translatable("worldcup.stream.status.loadingStream.subTitle"),
          Component.translatable("worldcup.stream.status.loadingStream.loadingVlc")
      );

      case VLC_LOAD_ERROR -> this.renderStatus(stack,
          canvas,
          Component.translatable("worldcup.stream.status.vlcError.title"),
          Component.translatable("worldcup.stream.status.vlcError.subTitle"),
          Component.translatable("worldcup.stream.status.vlcError.text")
      );

      case STREAM_FAILED -> this.renderStatus(stack, canvas,
          Component.translatable("worldcup.stream.status.streamFailed.title"),
          Component.translatable("worldcup.stream.status.streamFailed.subTitle"), null
      );

      case NO_CHANNEL -> this.renderStatus(stack, canvas,
          Component.translatable("worldcup.stream.status.noChannel.title"), null,
          Component.translatable("worldcup.stream.status.noChannel.text")
      );

      // For LOADING_STREAM the loading card appears only when no channel is set yet or video is
      // already enabled, which is the remainder after the earlier early return.
      case INITIALIZING, NOT_LIVE, LOADING_STREAM -> {
        if (state == AddonState.LOADING_STREAM
            && (this.streamService.getCurrentChannel() == null
            || this.streamService.isVideoStreamEnabled())
        ) {
          this.renderStatus(stack, canvas,
              Component.translatable("worldcup.stream.status.loadingStream.title"),
              Component.translatable("worldcup.stream.status.loadingStream.subTitle"),
              Component.translatable("worldcup.stream.status.loadingStream.opening")
          );
        } else {
          this.renderOffline(stack, canvas);

          stack.translate(0, 0, 0.03f);
          this.matchListRenderer.render(stack, canvas.getWidth(), canvas.getHeight());
        }
      }
    }

    stack.pop();
  }

  /**
   * The gradient fill is inset by 1 on every edge, and the outline of thickness 1 fills that
   * strip, grading from mid grey to black at the outer edge.
   */
  private void renderBack(Stack stack, Canvas canvas) {
    Laby.labyAPI().renderPipeline().rectangleRenderer().setupGradient(stack,
        ctx -> {
          // Fill the background, with a softer border line
          ctx.renderGradientVertically(1, 1, canvas.getWidth() - 1, canvas.getHeight() - 1,
              0xFFB0B0B0, 0xFF707070
          );

          this.renderOutline(ctx, stack, canvas, OUTLINE_THICKNESS, OUTLINE_THICKNESS, 0xFF808080,
              0xFF000000
          );
        }
    );
  }

  /**
   * Nothing is drawn when the service has no texture yet, so the face stays empty instead of
   * failing.
   */
  private void renderLivestream(Stack stack, Canvas canvas) {
    VideoStreamTexture texture = this.streamService.texture();
    if (texture != null) {
      this.renderTexture(stack, canvas, texture.location());
    }
  }

  /**
   * Writes four quads of four vertices each into the context's builder, so it must run inside a
   * setupGradient callback. Each quad is a trapezoid whose inner edge sits inset by the given
   * thickness in the border color, while its outer edge lies on the canvas boundary (x1 -
   * thicknessHor is 0, x2 + thicknessHor is the width) in the fade color, so the corners meet
   * diagonally and the color fades outward.
   */
  private void renderOutline(
      RectangleRenderContext ctx, Stack stack,
      Canvas canvas,
      float thicknessHor, float thicknessVer,
      int border, int fade
  ) {
    float x1 = thicknessHor;
    float y1 = thicknessVer;
    float x2 = canvas.getWidth() - thicknessHor;
    float y2 = canvas.getHeight() - thicknessVer;
    float zIndex = 0;

    BufferBuilder builder = ctx.getBuilder();

    // Left side
    builder
        .vertex(stack, x1 - thicknessHor, y2 + thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x1, y2, zIndex)
        .color(border).next()
        .vertex(stack, x1, y1, zIndex)
        .color(border).next()
        .vertex(stack, x1 - thicknessHor, y1 - thicknessVer, zIndex)
        .color(fade).next();

    // Right side
    builder
        .vertex(stack, x2, y2, zIndex)
        .color(border).next()
        .vertex(stack, x2 + thicknessHor, y2 + thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x2 + thicknessHor, y1 - thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x2, y1, zIndex)
        .color(border).next();

    // Top side
    builder
        .vertex(stack, x1, y1, zIndex)
        .color(border).next()
        .vertex(stack, x2, y1, zIndex)
        .color(border).next()
        .vertex(stack, x2 + thicknessHor, y1 - thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x1 - thicknessHor, y1 - thicknessVer, zIndex)
        .color(fade).next();

    // Bottom side
    builder
        .vertex(stack, x1 - thicknessHor, y2 + thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x2 + thicknessHor, y2 + thicknessVer, zIndex)
        .color(fade).next()
        .vertex(stack, x2, y2, zIndex)
        .color(border).next()
        .vertex(stack, x1, y2, zIndex)
        .color(border).next();
  }

  /**
   * The status background texture is drawn first, then the text is lifted 0.01 in z so it sits in
   * front of it.
   */
  private void renderStatus(
      Stack stack,
      Canvas canvas,
      Component title,
      @Nullable Component subTitle,
      @Nullable Component text
  ) {
    this.renderTexture(stack, canvas, WorldCupTextures.STREAM_ERROR_TEXTURE);
    stack.translate(0, 0, 0.01f);

    ComponentRenderer renderer = Laby.references().componentRenderer();

    RenderableComponent titleComponent = RenderableComponent.of(title);
    RenderableComponent subComponent = subTitle != null ? RenderableComponent.of(subTitle) : null;
    RenderableComponent textComponent = text != null ? RenderableComponent.of(text) : null;

    // One scale makes the widest line fill at most 90% of the width, with the title counted at
    // twice its width. On a width of 200, with a title of 60, a subtitle of 100 and a text of 150,
    // the candidates are 1.5, 1.8 and 1.2, so scale is 1.2 and titleScale is 2.4. A missing line
    // contributes 1, which caps the scale at 1.
    float maxWidth = canvas.getWidth() * 0.9f;
    float scale = Math.min(
        maxWidth / (titleComponent.getWidth() * StreamCanvasRenderer.TITLE_SCALE),
        Math.min(
            subComponent != null ? maxWidth / subComponent.getWidth() : 1,
            textComponent != null ? maxWidth / textComponent.getWidth() : 1
        )
    );

    float titleScale = scale * StreamCanvasRenderer.TITLE_SCALE;

    float centerX = canvas.getWidth() / 2f;
    // Starts half a scaled title height above the middle so the title is roughly centred, and the
    // subtitle follows 2 units below the title's rendered height.
    float centerY = canvas.getHeight() / 2f - titleComponent.getHeight() * titleScale / 2;

    centerY += renderer.builder()
        .text(titleComponent)
        .pos(centerX, centerY)
        .centered(true)
        .scale(titleScale)
        .render(stack)
        .getHeight() + 2;

    if (subComponent != null) {
      renderer.builder()
          .text(subComponent)
          .textColor(NamedTextColor.YELLOW.getValue())
          .pos(centerX, centerY)
          .centered(true)
          .scale(scale)
          .render(stack);
    }

    // The text line is anchored at 85% of the height whatever the title and subtitle take up.
    if (textComponent != null) {
      renderer.builder()
          .text(textComponent)
          .textColor(NamedTextColor.GRAY.getValue())
          .pos(centerX, canvas.getHeight() * 0.85f)
          .centered(true)
          .scale(scale)
          .render(stack);
    }
  }


  private void renderOffline(Stack stack, Canvas canvas) {
    this.renderTexture(stack, canvas, WorldCupTextures.STREAM_OFFLINE_TEXTURE);
  }

  /**
   * The texture is inset 1 horizontally and ratio / 2 vertically, and the outline uses the same
   * thicknesses, so the frame exactly fills the gap between texture and edge; a 200 by 100 canvas
   * gives a ratio of 2 and a vertical inset of 1.
   */
  private void renderTexture(Stack stack, Canvas canvas, ResourceLocation location) {
    // The vertical border thickness is scaled by the canvas aspect ratio
    float targetRatio = canvas.getWidth() / canvas.getHeight();

    Laby.references()
        .renderPipeline()
        .resourceRenderer()
        .beginBatch(stack, location)
        .pos(1, 1 * targetRatio / 2, canvas.getWidth() - 1,
            canvas.getHeight() - 1 * targetRatio / 2)
        .sprite(0, 0, 256)
        .build()
        .upload();

    Laby.labyAPI().renderPipeline().rectangleRenderer().setupGradient(stack,
        ctx -> this.renderOutline(ctx, stack, canvas, OUTLINE_THICKNESS, 1 * targetRatio / 2,
            0xFF101010, 0xFF000000
        )
    );
  }

  /**
   * Front face only. The first pass finds one scale at which every visible match row fits the
   * canvas width. The second pass draws each row as left team, centred splitter and right-aligned
   * team, then the match status, stacking rows upward for TOP and downward for BOTTOM.
   */
  @Override
  public void renderOverlay2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side,
      float tickDelta) {
    if (side != CanvasSide.FRONT) {
      return;
    }

    MatchInfoPosition position = canvas.meta().meta("info", MatchInfoPosition.class,
        MatchInfoPosition.TOP);

    stack.push();

    FloatVector3 offset = canvas.meta().vector("off", DEFAULT_OFFSET);
    // No side mirroring is needed here because the back face has already returned.
    stack.translate(
        offset.getX() * 16,
        -offset.getY() * 16,
        offset.getZ() * 16
    );

    if (position != MatchInfoPosition.HIDE) {
      ComponentRenderer renderer = Laby.references().componentRenderer();

      Competition competition = this.competitionService.current();

      float scale = 1f;

      for (Match match : competition.getMatches()) {
        if (!match.isStreamVisible()) {
          continue;
        }

        // Row width adds 3 units of padding on each side of the splitter; names of 40, a splitter
        // of 20 and a canvas of width 80 give 106 and a scale of 80 / 106 ≈ 0.75.
        float width = match.team(0)
            .renderableName(MatchTeam.FlagSide.LEFT).getWidth()
            + 3 + match.renderableSplitter(true).getWidth()
            + 3 + match.team(1).renderableName(MatchTeam.FlagSide.RIGHT).getWidth();
        scale = Math.min(scale, canvas.getWidth() / width);
      }

      if (scale > 1) {
        scale = 1;
      }

      // TOP starts one scaled line plus a gap above the canvas and BOTTOM starts 2 below it; HIDE
      // cannot occur inside this branch but keeps the switch expression exhaustive.
      float y = switch (position) {
        case TOP -> (-renderer.height() - 2.0f) * scale;
        case BOTTOM -> canvas.getHeight() + 2.0f;
        case HIDE -> 0;
      };

      for (Match match : competition.getMatches()) {
        if (!match.isStreamVisible()) {
          continue;
        }

        RenderableComponent team1Component = match.team(0)
            .renderableName(MatchTeam.FlagSide.LEFT);
        RenderableComponent team2Component = match.team(1)
            .renderableName(MatchTeam.FlagSide.RIGHT);
        RenderableComponent splitterComponent = match.renderableSplitter(true);

        renderer.builder()
            .text(team1Component)
            .pos(0, y)
            .scale(scale)
            .iconRenderer(FontIconRenderListeners.NORMAL_3D)
            .render(stack);

        renderer.builder()
            .text(splitterComponent)
            .pos(canvas.getWidth() / 2f, y)
            .centered(true)
            .scale(scale)
            .iconRenderer(FontIconRenderListeners.NORMAL_3D)
            .render(stack);

        // Right alignment subtracts the scaled name width from the canvas width.
        renderer.builder()
            .text(team2Component)
            .pos(canvas.getWidth() - team2Component.getWidth() * scale, y)
            .scale(scale)
            .iconRenderer(FontIconRenderListeners.NORMAL_3D)
            .render(stack);

        // For TOP the cursor moves up by the 0.7-scaled status height before the status is drawn,
        // so the status lands above its team row and later matches stack further up.
        if (position == MatchInfoPosition.TOP) {
          y -= renderer.height() * 0.7f * scale;
        } else {
          y += renderer.height() * scale;
        }

        Component statusComponent = match.getStatus().displayName();

        float statusComponentHeight = renderer.builder()
            .text(statusComponent)
            .textColor(NamedTextColor.GOLD.getValue())
            .pos(canvas.getWidth() / 2f, y)
            .centered(true)
            .scale(0.7f * scale)
            .render(stack)
            .getHeight();

        // After the status line, the cursor moves past its rendered height plus a 2-unit scaled
        // gap, in the row-stacking direction.
        y += statusComponentHeight * (position == MatchInfoPosition.TOP ? -1 : 1);
        y += (position == MatchInfoPosition.TOP ? -1 : 1) * scale * 2;
      }
    }

    stack.pop();

    StateWatcher.instance().state();
  }

  /**
   * No per-canvas resources are held, so there is nothing to release.
   */
  @Override
  public void dispose(Canvas canvas) {
  }

  /**
   * Value of the canvas "info" metadata: HIDE skips the match overlay, and TOP or BOTTOM puts the
   * rows above or below the screen.
   */
  public enum MatchInfoPosition {HIDE, TOP, BOTTOM}
}
