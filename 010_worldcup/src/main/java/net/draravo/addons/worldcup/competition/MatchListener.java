/*
 * Callbacks for match changes: removal, addition, start, end, stream shown or closed, and a goal
 * added or removed for a team.
 */
package net.draravo.addons.worldcup.competition;

public interface MatchListener {

  void matchRemoved(Match removedMatch);

  void matchAdded(Match newMatch);

  void matchStarted(Match runningMatch);

  void matchEnded(Match endedMatch);

  void matchStreamShow(Match streamedMatch);

  void matchStreamClose(Match closedMatch);

  void goalAdded(Match match, MatchTeam team);

  void goalRemoved(Match match, MatchTeam team);
}
