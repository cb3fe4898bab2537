/*
 * Event carrying a competition before and after a change, both marked non-null; prev() and next()
 * return exactly the references passed to the constructor, fixed at creation.
 */
package net.draravo.addons.worldcup.competition.event;

import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

import org.jetbrains.annotations.NotNull;

@LabyEvent
public class WorldCupCompetitionUpdateEvent implements Event {

  private final Competition prev;
  private final Competition next;

  public WorldCupCompetitionUpdateEvent(
      @NotNull Competition prev,
      @NotNull Competition next
  ) {
    this.prev = prev;
    this.next = next;
  }

  public @NotNull Competition prev() {
    return this.prev;
  }


  public @NotNull Competition next() {
    return this.next;
  }

}
