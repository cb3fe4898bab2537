// Stand-in for the host's tick event, fired by the start before and after each tick.
package net.draravo.api.event.client.lifecycle;

import net.draravo.api.event.Event;
import net.draravo.api.event.Phase;

public class GameTickEvent implements Event {

  private final Phase phase;

  public GameTickEvent(Phase phase) {
    this.phase = phase;
  }

  public Phase phase() {
    return this.phase;
  }
}
