/*
 * Event carrying a match before and after a change; unlike the competition update, both values are
 * marked nullable, so listeners must check prev() and next() before use.
 */
package net.draravo.addons.worldcup.competition.event;

import net.draravo.addons.worldcup.competition.Match;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

import org.jetbrains.annotations.Nullable;

@LabyEvent
public class WorldCupMatchUpdateEvent implements Event {

  private final Match prev;
  private final Match next;

  public WorldCupMatchUpdateEvent(
      @Nullable Match prev,
      @Nullable Match next
  ) {
    this.prev = prev;
    this.next = next;
  }

  public @Nullable Match prev() {
    return this.prev;
  }

  public @Nullable Match next() {
    return this.next;
  }
}
