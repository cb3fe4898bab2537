/*
 * Keeps the current Competition and turns each replacement into events. updateCompetition links
 * every new match to its competition, swaps the snapshot, fires a competition update event, then
 * compares old and new match by match id. That comparison drives the MatchListener, which here is
 * always a DefaultMatchListener, so every detected change ends up as a fired event.
 */
package net.draravo.addons.worldcup.competition;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.competition.event.WorldCupCompetitionUpdateEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchUpdateEvent;
import net.draravo.api.Laby;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.gui.screen.theme.ThemeChangeEvent;
import net.draravo.api.models.Implements;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.debug.Preconditions;

import org.jetbrains.annotations.NotNull;

@Singleton
@Implements(CompetitionService.class)
public class DefaultCompetitionService implements CompetitionService {

  private Competition current;
  private MatchListener listener;

  public DefaultCompetitionService() {
    // Starts from an empty competition with round id 0, so current() returns a value before the
    // first update.
    this.current = new Competition(new Match[0], 0, new CompetitionRound[0]);
    this.setListener(new DefaultMatchListener());
  }

  private void setListener(MatchListener listener) {
    this.listener = listener;
  }

  @Subscribe
  public void reloadResources(ThemeChangeEvent event) {
    for (Match match : this.current.getMatches()) {
      match.invalidateComponents();
    }
    Match.DUMMY_MATCH.invalidateComponents();
  }

  @Override
  @NotNull
  public Competition current() {
    return this.current;
  }

  @Override
  public void updateCompetition(@NotNull Competition competition) {
    Preconditions.notNull(competition, "competition");

    // Must run on the render thread; the check happens before any match or field is changed.
    ThreadSafe.ensureRenderThread();

    for (Match match : competition.getMatches()) {
      match.setCompetition(competition);
    }

    Competition previous = this.current;
    this.current = competition;

    Laby.fireEvent(new WorldCupCompetitionUpdateEvent(previous, competition));

    this.compare(previous, competition);
  }

  private void compare(Competition prev, Competition next) {
    // Every next match gets an update event, with a null previous match when it is new. A new
    // match also raises matchAdded, then started and stream-show if it is already in those states.
    for (Match nextMatch : next.getMatches()) {
      Match prevMatch = prev.getMatch(nextMatch.getMatchId());
      Laby.fireEvent(new WorldCupMatchUpdateEvent(prevMatch, nextMatch));

      if (prevMatch == null) {
        this.listener.matchAdded(nextMatch);
        if (nextMatch.isRunning()) {
          this.listener.matchStarted(nextMatch);
        }
        if (nextMatch.isStreamVisible()) {
          this.listener.matchStreamShow(nextMatch);
        }
      }
    }

    // A match missing from the next snapshot gets an update event with a null next match, then
    // matchRemoved. A match present in both snapshots is compared state by state.
    for (Match prevMatch : prev.getMatches()) {
      Match nextMatch = next.getMatch(prevMatch.getMatchId());

      if (nextMatch == null) {
        Laby.fireEvent(new WorldCupMatchUpdateEvent(prevMatch, null));

        this.listener.matchRemoved(prevMatch);
        continue;
      }

      this.compareMatch(prevMatch, nextMatch);
    }
  }

  private void compareMatch(Match prev, Match next) {
    if (!prev.isRunning() && next.isRunning()) {
      this.listener.matchStarted(next);
    } else if (prev.isRunning() && !next.isRunning()) {
      this.listener.matchEnded(next);
    }

    if (!prev.isStreamVisible() && next.isStreamVisible()) {
      this.listener.matchStreamShow(next);
    } else if (prev.isStreamVisible() && !next.isStreamVisible()) {
      this.listener.matchStreamClose(next);
    }

    // Teams are paired by index, using the previous match's team count.
    for (int i = 0; i < prev.getTeams().length; i++) {
      this.compareTeam(next, prev.team(i), next.team(i));
    }
  }

  private void compareTeam(Match match, MatchTeam prev, MatchTeam next) {
    // Only the direction of the change matters. Goals going from 1 to 3 raise one goalAdded, and
    // going from 2 to 1 raises goalRemoved.
    if (prev.getGoals() != next.getGoals()) {
      if (next.getGoals() > prev.getGoals()) {
        this.listener.goalAdded(match, next);
      } else {
        this.listener.goalRemoved(match, next);
      }
    }
  }
}
