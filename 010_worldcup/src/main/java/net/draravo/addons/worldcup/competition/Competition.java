/*
 * Holds one snapshot of matches and rounds, with lookups by id. Lookups scan the arrays linearly
 * and return null when nothing matches. The filtered getters build new arrays, while getMatches
 * and getRounds return the stored arrays.
 */
package net.draravo.addons.worldcup.competition;

import java.util.Arrays;

import net.draravo.api.util.time.TimeUtil;

public class Competition {

  private final Match[] matches;

  private final int currentRoundId;
  private final CompetitionRound[] rounds;

  public Competition(Match[] matches, int currentRoundId, CompetitionRound[] rounds) {
    this.matches = matches;

    this.currentRoundId = currentRoundId;
    this.rounds = rounds;
  }

  public Match getMatch(int matchId) {
    for (Match match : this.matches) {
      if (match.getMatchId() == matchId) {
        return match;
      }
    }
    return null;
  }

  public Match[] getMatches() {
    return this.matches;
  }

  public Match[] getUpcomingMatches() {
    return Arrays.stream(this.matches)
        .filter(Match::isUpcoming)
        .toArray(Match[]::new);
  }

  public Match[] getStreamVisibleMatches() {
    return Arrays.stream(this.matches)
        .filter(Match::isStreamVisible)
        .toArray(Match[]::new);
  }

  public boolean hasVisibleMatch() {
    for (Match match : this.matches) {
      if (match.isStreamVisible()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts the matches with voting, then picks one by 30-second time slot. For example, at 95,000
   * ms with three voting matches, 95000 / 30000 = 3 and 3 % 3 = 0, so the first voting match is
   * returned; at 65,000 ms the slot is 2, which gives the third.
   */
  public Match getMatchWithVoting() {
    int amount = 0;
    for (Match match : this.matches) {
      if (match.hasVoting()) {
        amount++;
      }
    }

    if (amount == 0) {
      return null;
    }

    // Rotates through the matches with voting every 30 seconds
    long time = TimeUtil.getCurrentTimeMillis();
    int index = (int) ((time / 30000) % amount);
    for (Match match : this.matches) {
      if (match.hasVoting()) {
        if (index == 0) {
          return match;
        }

        index--;
      }
    }

    return null;
  }

  /**
   * Returns null if no round carries currentRoundId, as with the empty default competition in
   * DefaultCompetitionService.
   */
  public CompetitionRound getCurrentRound() {
    return this.getRound(this.currentRoundId);
  }

  public CompetitionRound getRound(int roundId) {
    for (CompetitionRound round : this.rounds) {
      if (round.getRoundId() == roundId) {
        return round;
      }
    }
    return null;
  }

  public CompetitionRound[] getRounds() {
    return this.rounds;
  }
}
