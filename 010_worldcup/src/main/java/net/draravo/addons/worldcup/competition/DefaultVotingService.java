/*
 * Sends votes for matches over the network client and keeps the side last recorded for each match
 * id. sendVote only reads that record; entries are written through setVote.
 */
package net.draravo.addons.worldcup.competition;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.network.WorldCupNetworkService;
import net.draravo.addons.worldcup.protocol.packet.packets.worldcup.VotePacket;
import net.draravo.api.models.Implements;

@Singleton
@Implements(VotingService.class)
public class DefaultVotingService implements VotingService {

  private final WorldCupNetworkService networkService;

  /**
   * Keyed by match id. A missing entry means no recorded vote, and getCurrentVoteSide then returns
   * null.
   */
  private final Map<Integer, MatchTeamSide> lastVotes;

  public DefaultVotingService(WorldCupNetworkService networkService) {
    this.networkService = networkService;

    this.lastVotes = new HashMap<>();
  }

  @Override
  public boolean sendVote(Match match, MatchTeamSide side) {
    // Returns false without sending when the recorded side equals the requested one; otherwise a
    // VotePacket is sent and true is returned.
    MatchTeamSide lastSide = this.lastVotes.get(match.getMatchId());
    if (lastSide != null && lastSide == side) {
      return false;
    }

    // Maps the local side to the protocol enum: LEFT stays LEFT, and any other value becomes
    // RIGHT.
    this.networkService.client().sendVote(
        new VotePacket(
            match.getMatchId(),
            side == MatchTeamSide.LEFT ? net.draravo.addons.worldcup.protocol.model.MatchTeamSide.LEFT :
                net.draravo.addons.worldcup.protocol.model.MatchTeamSide.RIGHT
        )
    );

    return true;
  }

  @Override
  public MatchTeamSide getCurrentVoteSide(Match match) {
    return this.lastVotes.get(match.getMatchId());
  }

  public void setVote(int matchId, MatchTeamSide side) {
    this.lastVotes.put(matchId, side);
  }
}
