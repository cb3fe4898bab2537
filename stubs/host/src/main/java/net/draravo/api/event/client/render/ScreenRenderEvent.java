// Stand-in for the host's screen render event, fired before and after screens are drawn.
package net.draravo.api.event.client.render;

import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Event;
import net.draravo.api.event.Phase;

public class ScreenRenderEvent implements Event {

  private final Stack stack;
  private final Phase phase;
  private final float tickDelta;

  public ScreenRenderEvent(Stack stack, Phase phase, float tickDelta) {
    this.stack = stack;
    this.phase = phase;
    this.tickDelta = tickDelta;
  }

  public Stack stack() {
    return this.stack;
  }

  public Phase phase() {
    return this.phase;
  }

  public float getTickDelta() {
    return this.tickDelta;
  }
}
