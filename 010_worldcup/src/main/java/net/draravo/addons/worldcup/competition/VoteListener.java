/*
 * Turns an attack click near a voting sign into a vote for the current match. On each attack it
 * takes the competition's match with voting and stops unless voting is allowed. It then finds the
 * nearest voting sign within five blocks, reads the team side from that sign's meta, and asks
 * VotingService to send the vote. Only when the vote succeeds does it play a burst effect at the
 * sign, with the team's country code.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.Laby;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.template.CanvasTemplate;
import net.draravo.api.client.world.signobject.object.SignObject;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.entity.player.ClientPlayerInteractEvent;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.math.vector.FloatVector3;

@Referenceable
public class VoteListener {

  /**
   * Compared against squared distances, here 25, so no square root is needed.
   */
  private static final float MAX_DISTANCE_SQ = MathHelper.square(5F);

  private final CompetitionService competitionService;
  private final VotingService votingService;
  private final EffectRenderer effectRenderer;

  public VoteListener(
      CompetitionService competitionService,
      VotingService votingService,
      EffectRenderer effectRenderer
  ) {
    this.competitionService = competitionService;
    this.votingService = votingService;
    this.effectRenderer = effectRenderer;
  }

  @Subscribe
  public void detectVote(ClientPlayerInteractEvent event) {
    if (event.type() != ClientPlayerInteractEvent.InteractionType.ATTACK) {
      return;
    }

    Match match = this.competitionService.current().getMatchWithVoting();
    if (match == null || !match.getVoting().isAllowed()) {
      return;
    }

    SignObject<?> nearest = this.getNearestVoting(event.clientPlayer().position());
    if (nearest == null) {
      return;
    }

    MatchTeamSide teamSide = nearest.meta().meta("team", MatchTeamSide.class);
    if (teamSide == null) {
      return;
    }

    MatchTeam team = match.team(teamSide);
    BlockPosition position = nearest.position().position();

    FloatVector3 offset = ((CanvasTemplate) nearest.meta().template()).renderOffset();

    boolean success = this.votingService.sendVote(match, teamSide);
    if (!success) {
      return;
    }

    // The burst is placed at the sign's block position plus the template's render offset.
    this.effectRenderer.playBurstEffect(
        new FloatVector3(
            position.getX() + offset.getX(),
            position.getY() + offset.getY(),
            position.getZ() + offset.getZ()
        ),
        team.getCode(),
        0
    );
  }

  private SignObject<?> getNearestVoting(FloatVector3 player) {
    SignObject<?> min = null;
    float minDistanceSq = Float.MAX_VALUE;

    for (SignObject<?> object : Laby.references().signObjectRegistry()
        .getObjectsInWorld(WorldCup.VOTING_IDENTIFIER)) {
      BlockPosition pos = object.position().position();
      // Distance is measured from the player to the sign's integer block coordinates.
      float distanceSq = MathHelper.square(player.getX() - pos.getX())
          + MathHelper.square(player.getY() - pos.getY())
          + MathHelper.square(player.getZ() - pos.getZ());

      // Signs farther than five blocks are skipped. With none in range the method returns null and
      // no vote is sent.
      if (distanceSq > MAX_DISTANCE_SQ) {
        continue;
      }

      // The strict comparison keeps the first sign found when two are equally near. Example: a
      // player at (0,64,0) with signs at (3,64,0) and (0,64,4) gives 9 and 16, so the first sign
      // wins.
      if (minDistanceSq > distanceSq) {
        min = object;
        minDistanceSq = distanceSq;
      }
    }

    return min;
  }
}
