/*
 * Event holding one match, stored by the constructor in a final field and read back through
 * match() as the same reference.
 */
package net.draravo.addons.worldcup.competition.event;

import net.draravo.addons.worldcup.competition.Match;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

@LabyEvent
public class WorldCupMatchRemoveEvent implements Event {

  private final Match match;

  public WorldCupMatchRemoveEvent(Match match) {
    this.match = match;
  }

  public Match match() {
    return this.match;
  }

}
