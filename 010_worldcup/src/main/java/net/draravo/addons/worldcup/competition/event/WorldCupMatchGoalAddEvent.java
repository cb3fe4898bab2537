/*
 * Event pairing a match with a match team, both kept in final fields and returned as given by
 * match() and team(); neither argument is null-checked.
 */
package net.draravo.addons.worldcup.competition.event;

import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeam;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

@LabyEvent
public class WorldCupMatchGoalAddEvent implements Event {

  private final Match match;
  private final MatchTeam team;

  public WorldCupMatchGoalAddEvent(Match match, MatchTeam team) {
    this.match = match;
    this.team = team;
  }

  public Match match() {
    return this.match;
  }

  public MatchTeam team() {
    return this.team;
  }
}
