/*
 * Turns each MatchListener callback into exactly one fired event of the matching kind. The event
 * carries the match and, for goal callbacks, the team whose score changed.
 * DefaultCompetitionService installs this listener and calls it while comparing two competition
 * snapshots, so these events follow the general match update event for the same match.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.addons.worldcup.competition.event.WorldCupMatchAddEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchEndEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchGoalAddEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchGoalRemoveEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchRemoveEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchStartEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchStreamCloseEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchStreamShowEvent;
import net.draravo.api.Laby;

public class DefaultMatchListener implements MatchListener {

  @Override
  public void matchRemoved(Match match) {
    Laby.fireEvent(new WorldCupMatchRemoveEvent(match));
  }

  @Override
  public void matchAdded(Match match) {
    Laby.fireEvent(new WorldCupMatchAddEvent(match));
  }

  @Override
  public void matchStarted(Match match) {
    Laby.fireEvent(new WorldCupMatchStartEvent(match));
  }

  @Override
  public void matchEnded(Match match) {
    Laby.fireEvent(new WorldCupMatchEndEvent(match));
  }

  @Override
  public void matchStreamShow(Match match) {
    Laby.fireEvent(new WorldCupMatchStreamShowEvent(match));
  }

  @Override
  public void matchStreamClose(Match match) {
    Laby.fireEvent(new WorldCupMatchStreamCloseEvent(match));
  }

  /**
   * The team passed in comes from the newer snapshot, so its goal count is already the updated
   * one.
   */
  @Override
  public void goalAdded(Match match, MatchTeam team) {
    Laby.fireEvent(new WorldCupMatchGoalAddEvent(match, team));
  }

  @Override
  public void goalRemoved(Match match, MatchTeam team) {
    Laby.fireEvent(new WorldCupMatchGoalRemoveEvent(match, team));
  }
}
