/*
 * Draws one team's flag for the match that has voting enabled, on a canvas bound to a team side
 * through its "team" metadata. While voting is allowed, a caption above the flag invites a vote,
 * turning green once this side has the player's vote. After voting closes, the caption shows this
 * side's result percentage, or nothing is drawn until results are shown. There is no overlay pass.
 */
package net.draravo.addons.worldcup.renderer;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeam;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.addons.worldcup.competition.MatchVoting;
import net.draravo.addons.worldcup.competition.VotingService;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.NamedTextColor;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.font.ComponentRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasRenderer;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.math.vector.FloatVector3;
import org.jetbrains.annotations.NotNull;

@Singleton
@Referenceable
public class VotingCanvasRenderer implements CanvasRenderer {

  private static final Component VOTE_TITLE = Component.translatable("worldcup.voting.vote.title");
  private static final Component VOTED_TITLE = Component.translatable("worldcup.voting.voted.title");
  /**
   * By default the canvas is lifted 2 units, which becomes a translation of -32 in Y after scaling
   * by 16.
   */
  private static final FloatVector3 DEFAULT_OFFSET = new FloatVector3(0.0f, 2.0f, 0.0f);
  private final CompetitionService competitionService;
  private final VotingService votingService;

  public VotingCanvasRenderer(CompetitionService competitionService,
      VotingService votingService) {
    this.competitionService = competitionService;
    this.votingService = votingService;
  }

  @Override
  public void render2D(
      @NotNull Stack stack,
      @NotNull MutableMouse mouse,
      @NotNull Canvas canvas,
      @NotNull CanvasRenderer.CanvasSide side,
      float tickDelta
  ) {
    Match match = this.competitionService.current().getMatchWithVoting();
    // Both early returns happen before the push, so no pop is needed on these paths.
    if (match == null) {
      return;
    }

    // If no team is configured with voting, skip rendering
    MatchTeamSide teamSide = canvas.meta().meta("team", MatchTeamSide.class);
    if (teamSide == null) {
      return;
    }

    MatchTeam team = match.team(teamSide);
    MatchVoting voting = match.getVoting();

    ComponentRenderer renderer = Laby.references().componentRenderer();
    stack.push();

    // Offset that the position can be adjusted
    FloatVector3 offset = canvas.meta().vector("off", DEFAULT_OFFSET);
    float modX = (side == CanvasRenderer.CanvasSide.BACK ? -1f : 1f);
    stack.translate(
        offset.getX() * modX * 16,
        -offset.getY() * 16,
        offset.getZ() * modX * 16
    );

    if (voting.isAllowed()) {
      MatchTeamSide currentVoteSide = this.votingService.getCurrentVoteSide(match);
      // Null means the player has not voted, so only a vote for this very side marks the canvas as
      // voted.
      boolean voted = currentVoteSide != null && currentVoteSide == teamSide;

      renderer.builder()
          .text(voted ? VOTED_TITLE : VOTE_TITLE)
          .textColor((voted ? NamedTextColor.GREEN : NamedTextColor.WHITE).getValue())
          .pos(canvas.getWidth() / 2f, -renderer.height())
          .scale(0.7f)
          .centered(true)
          .render(stack);
    } else if (!voting.isResultsShown()) {
      // Save processing & rendering
      stack.pop();
      return;
    } else {
      // Formats with one decimal and a literal percent sign, so 42.345 becomes "42.3 %", using the
      // default locale's decimal separator.
      renderer.builder()
          .text(String.format("%.1f %%", voting.getVoteResult(teamSide)))
          .pos(canvas.getWidth() / 2f, -renderer.height() - 1f)
          .centered(true)
          .render(stack);
    }

    // Depth testing is enabled only around the flag icon and switched off again right after.
    Laby.gfx().enableDepth();

    team.getCode().getIcon().render(stack, 0, 0, canvas.getWidth(), canvas.getHeight());

    Laby.gfx().disableDepth();

    stack.pop();
  }

  @Override
  public void renderOverlay2D(Stack stack, MutableMouse mouse, Canvas canvas, CanvasSide side,
      float tickDelta) {
    // There is no overlay to render
  }

  @Override
  public boolean hasOverlay() {
    return false;
  }

  @Override
  public void dispose(Canvas canvas) {
  }
}
