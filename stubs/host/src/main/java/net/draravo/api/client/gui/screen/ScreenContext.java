// Stand-in for the host's per-frame screen render context.
package net.draravo.api.client.gui.screen;

import net.draravo.api.client.render.matrix.Stack;

public class ScreenContext {

  private final Stack stack;

  public ScreenContext(Stack stack) {
    this.stack = stack;
  }

  public Stack stack() {
    return this.stack;
  }

  public net.draravo.api.client.gui.screen.ScreenContext canvas() {
    return null;
  }
}
