/*
 * Feeds two competition updates to the network service and records the match events the add-on
 * fires. This checks that each update becomes the current competition and that only its
 * differences from the previous one are announced. record receives every event, keeps those whose
 * class name starts with WorldCupMatch except the update event, and reduces each to a short key in
 * a sorted set. The set is cleared between the updates, so the second check sees only the events
 * of the second one.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeam;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchUpdateEvent;
import net.draravo.addons.worldcup.network.WorldCupNetworkService;
import net.draravo.api.Laby;
import net.draravo.api.event.Event;
import net.draravo.api.event.Subscribe;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class CompetitionTest {

  /**
   * Sorted and without duplicates, so firing order does not matter and set equality decides.
   */
  private final Set<String> events = new TreeSet<>();

  @Subscribe
  public void record(Event event) throws ReflectiveOperationException {
    String name = event.getClass().getSimpleName();
    // The generic update event is left out; only the specific events are kept.
    if (name.startsWith("WorldCupMatch") && !(event instanceof WorldCupMatchUpdateEvent)) {
      // The match, and for goal events the team, are read by reflection through methods named
      // match and team.
      Match match = (Match) event.getClass().getMethod("match").invoke(event);
      String team = name.contains("Goal")
          ? " " + ((MatchTeam) event.getClass().getMethod("team").invoke(event)).getName() : "";
      // Cuts the 13-character WorldCupMatch prefix and the 5-character suffix, e.g.
      // WorldCupMatchGoalAddEvent for match 3 and team Germany becomes GoalAdd 3 Germany.
      this.events.add(name.substring(13, name.length() - 5) + " " + match.getMatchId() + team);
    }
  }

  @Test
  void competitionUpdatesBecomeCurrentAndFireTheDifferences() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      WorldCupAddon addon = WorldCupStart.start(web, "{}");
      // Registered after start, so events fired during startup are not recorded.
      Laby.labyAPI().eventBus().registerListener(this);
      WorldCupNetworkService network = addon.references().worldCupNetworkService();

      // Each match gives an id, a status, left and right goals, a flag, voting JSON or null, then
      // channel names.
      network.onCompetitionUpdate(competition(
          match(1, "NOT_STARTED", 0, 0, false, null),
          match(2, "FIRST_HALF", 1, 0, true, null, "ard"),
          match(3, "SECOND_HALF", 2, 2, true, "{\"allowed\":true,\"showResults\":false,\"voteResults\":[60,40]}"),
          match(5, "NOT_STARTED", 0, 0, false, null)));
      WorldCupStart.await(() -> addon.references().competitionService().current().getMatches().length == 4, 2_000);
      // Add for each new match, Start for those already under way, and StreamShow where the flag
      // is set.
      assertEquals(Set.of("Add 1", "Add 2", "Add 3", "Add 5", "Start 2", "Start 3", "StreamShow 2",
          "StreamShow 3"), this.events);

      this.events.clear();
      network.onCompetitionUpdate(competition(
          match(1, "FIRST_HALF", 0, 0, true, null),
          match(2, "ENDED", 1, 0, false, null),
          match(3, "SECOND_HALF", 3, 1, true, null),
          match(4, "NOT_STARTED", 0, 0, false, null)));
      // Match 4 exists only in the second update, so its presence shows that update was applied.
      WorldCupStart.await(() -> addon.references().competitionService().current().getMatch(4) != null, 2_000);

      // 4 is added and 5 removed, 1 starts with its stream, 2 ends with its stream closed, and 3
      // going from 2-2 to 3-1 adds a goal on the left and removes one on the right.
      assertEquals(new TreeSet<>(List.of("Add 4", "Start 1", "StreamShow 1", "End 2", "StreamClose 2",
          "GoalAdd 3 Germany", "GoalRemove 3 Mexico", "Remove 5")), this.events);
      Competition current = addon.references().competitionService().current();
      assertEquals("Group stage", current.getCurrentRound().getName());
      assertEquals(3, current.getMatch(3).team(MatchTeamSide.LEFT).getGoals());
    }
  }
}
