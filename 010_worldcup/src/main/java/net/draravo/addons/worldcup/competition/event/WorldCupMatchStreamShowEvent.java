/*
 * Event that stores one match reference at creation and returns it from match(); the event holds
 * no other state.
 */
package net.draravo.addons.worldcup.competition.event;

import net.draravo.addons.worldcup.competition.Match;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

@LabyEvent
public class WorldCupMatchStreamShowEvent implements Event {

  private final Match match;

  public WorldCupMatchStreamShowEvent(Match match) {
    this.match = match;
  }

  public Match match() {
    return this.match;
  }

}
