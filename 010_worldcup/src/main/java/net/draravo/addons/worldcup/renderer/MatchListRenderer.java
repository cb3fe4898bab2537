/*
 * Draws a title and a column of unfinished matches inside a width by height box, centered
 * horizontally. render first picks one scale from the title width and match widths, then draws the
 * title and the matches from top to bottom, stopping before the bottom edge. calculateScale
 * repeats the vertical steps of renderMatches and renderMatch so that the scale is chosen for the
 * matches that will actually be drawn. heightPerMatch is set at the start of each render and read
 * by every later step of that frame.
 */
package net.draravo.addons.worldcup.renderer;

import java.text.SimpleDateFormat;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.utils.TimeUtils;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.font.FontIconRenderListener;
import net.draravo.api.client.render.font.FontIconRenderListeners;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.I18n;

@Singleton
@Referenceable
public class MatchListRenderer{

  /**
   * Day/month hour:minute, e.g. 05/12 18:00.
   */
  private static final SimpleDateFormat KICKOFF_FORMAT = new SimpleDateFormat("dd/MM HH:mm");

  /**
   * Divisor for the title's top margin, e.g. height 140 puts the title at y 20.
   */
  private static final float TITLE_PADDING = 7F;

  private final CompetitionService competitionService;
  private final ComponentRenderer componentRenderer;

  /**
   * Unscaled height of one match block, used to look ahead before the bottom edge is passed.
   */
  private float heightPerMatch;

  public MatchListRenderer(CompetitionService competitionService) {
    this.competitionService = competitionService;
    this.componentRenderer = Laby.references().componentRenderer();
  }

  public void render(Stack stack, float width, float height) {
    // Depends on the current font height, so it is computed again each frame; e.g. font height 9
    // gives 9 * 2.7 + 2 = 26.3.
    this.heightPerMatch = this.componentRenderer.height() * 2.7F + 1F + 1F;

    stack.push();

    // With the origin at the horizontal center, centered text can be drawn at x 0.
    stack.translate(width / 2, 0, 0);

    RenderableComponent titleComponent = RenderableComponent.of(Component.translatable("worldcup.stream.next"));
    // One unit of margin on each side of the title.
    float scale = this.calculateScale(titleComponent, width - 2, height);

    float posY = height / TITLE_PADDING;
    this.componentRenderer.builder()
        .text(titleComponent)
        .pos(0, posY)
        .scale(scale)
        .centered(true)
        .render(stack);

    // Leaves two scaled lines between the title and the first match.
    posY += this.componentRenderer.height() * scale * 2;

    // Only render matches if at least one fits below the title
    if (posY + this.heightPerMatch * scale < height) {
      this.renderMatches(stack, scale, posY, height);
    }

    stack.pop();
  }

  /**
   * Starts at 1, or at maxWidth / titleWidth when the title is too wide, and then lowers the scale
   * for any unfinished match whose name plus 20 is wider than maxWidth. E.g. maxWidth 100, title
   * 125 gives 0.8, and a 110-wide match (130 with margin) lowers it to about 0.77. The scale never
   * grows, so the loop ends after a pass that changes nothing.
   */
  private float calculateScale(RenderableComponent titleComponent, float maxWidth, float maxHeight) {
    Competition competition = this.competitionService.current();

    float scale = 1;
    float titleWidth = titleComponent.getWidth();
    if (titleWidth > maxWidth) {
      scale = maxWidth / titleWidth;
    }

    // Repeats the vertical layout of render at the scale found so far. Matches that would not fit
    // are ignored, so they cannot shrink the scale. A smaller scale lets more matches fit, so the
    // layout is repeated until the scale holds.
    float previous;
    do {
      previous = scale;
      // Same start as render: the title offset plus two lines at the scale under test.
      float posY = (maxHeight / TITLE_PADDING) + this.componentRenderer.height() * 2 * previous;
      for (Match match : competition.getMatches()) {
        if (match.hasEnded()) continue;

        // Twenty units of horizontal margin around the match name.
        float matchWidth = this.getWidth(match) + 20;
        if (matchWidth > maxWidth) {
          scale = Math.min(scale, maxWidth / matchWidth);
        }

        // The same steps as renderMatch, plus the gap of 3.
        float lineHeight = this.componentRenderer.height() * previous;
        posY += lineHeight + 1 + lineHeight * 0.7F + 1 + (match.isRunning() ? 0 : lineHeight * 0.7F) + 3;

        // Uses the same unscaled lookahead as renderMatches, so both stop at the same match.
        if (posY + this.heightPerMatch >= maxHeight) {
          // Stop here, we won't render anything below
          break;
        }
      }
    } while (scale < previous);

    return scale;
  }

  private float getWidth(Match match) {
    // Width of the name in the form it is drawn in, running or upcoming.
    return match.renderableName(match.isRunning()).getWidth();
  }

  private void renderMatches(Stack stack, float scale, float inputY, float height) {
    Competition c = this.competitionService.current();

    // All matches are drawn inside one batch3d call, and its icon renderer is passed to each match
    // name.
    FontIconRenderListeners.batch3d(stack, iconRenderer -> {
      float posY = inputY;
      for (Match m : c.getMatches()) {
        if (!m.hasEnded()) {
          posY = this.renderMatch(stack, scale, posY, m, iconRenderer);
          // Three units between matches, not scaled.
          posY += 3;

          // Stops once the next match would pass the bottom, as calculateScale does.
          if (posY + this.heightPerMatch >= height) {
            // Don't render anything below
            break;
          }
        }
      }
    });
  }

  /**
   * Draws one match centered at x 0 and returns the y just below its last line: name, kickoff or
   * "now", and a countdown for upcoming matches. E.g. font height 9 and scale 1 move y by 10 + 7.3
   * + 6.3 = 23.6 for an upcoming match.
   */
  private float renderMatch(Stack stack, float scale, float inputY, Match m,
      FontIconRenderListener iconRenderer) {
    float posY = inputY;

    // Match name
    m.renderCenteredAtSplitter(this.componentRenderer, stack, m.isRunning(), 0, posY, scale, iconRenderer);

    posY += this.componentRenderer.height() * scale + 1;

    // Kickoff time or running notice ("now" translated) in green
    this.componentRenderer.builder()
        .text(m.isRunning() ? I18n.translate("worldcup.stream.now")
            : KICKOFF_FORMAT.format(m.getKickoff()))
        .color(NamedTextColor.GREEN.getValue())
        .pos(0, posY)
        .scale(0.7F * scale)
        .centered(true)
        .render(stack);

    posY += this.componentRenderer.height() * scale * 0.7F + 1;

    // Only upcoming matches get a countdown line.
    if (!m.isRunning()) {
      // Render time left in gold
      this.componentRenderer.builder()
          .text(TimeUtils.getTimeLeftUntil(m.getKickoff()))
          .color(NamedTextColor.GOLD.getValue())
          .pos(0, posY)
          .scale(0.7F * scale)
          .centered(true)
          .render(stack);

      // No gap after the last line; the caller adds the gap between matches.
      posY += this.componentRenderer.height() * scale * 0.7F;
    }
    return posY;
  }
}
