/*
 * Sends a team vote for a match, reporting whether it succeeded, and gives the side currently
 * voted for.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public interface VotingService {

  boolean sendVote(Match match, MatchTeamSide side);

  MatchTeamSide getCurrentVoteSide(Match match);
}
