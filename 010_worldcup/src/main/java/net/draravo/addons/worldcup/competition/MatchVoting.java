/*
 * Voting state of a match: whether votes are allowed, whether results are shown, and the result
 * for each side.
 */
package net.draravo.addons.worldcup.competition;

public class MatchVoting {

  private final boolean allowed;
  private final boolean showResults;
  private final float[] voteResults;

  public MatchVoting(boolean allowed, boolean showResults, float[] voteResults) {
    this.allowed = allowed;
    this.showResults = showResults;
    this.voteResults = voteResults;
  }

  public boolean isAllowed() {
    return this.allowed;
  }

  public boolean isResultsShown() {
    return this.showResults;
  }

  public float[] getVoteResults() {
    return this.voteResults;
  }

  /**
   * Indexed by side ordinal, LEFT 0 and RIGHT 1, so the array needs two entries for both lookups.
   */
  public float getVoteResult(MatchTeamSide team) {
    return this.voteResults[team.ordinal()];
  }
}
